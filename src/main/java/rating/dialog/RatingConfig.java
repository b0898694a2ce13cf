/*
 * Holds the rating dialog's options as public, changeable fields with defaults. They cover which
 * buttons and title show, whether the dialog can be cancelled, the store to open, and each text as
 * a resource id or a string.
 */
package rating.dialog;

public final class RatingConfig {

	public boolean showNeutralButton = true;
	public boolean showNegativeButton = true;
	public boolean showTitle = true;
	public boolean cancelable = false;
	/**
	 * GOOGLEPLAY is the only StoreType value, and PositiveButtonListener opens a store page only
	 * when this equals it.
	 */
	public StoreType storeType = StoreType.GOOGLEPLAY;

	/**
	 * These defaults point at the string ids in DialogStrings.
	 */
	public int titleResId = DialogStrings.rate_dialog_title;
	public int messageResId = DialogStrings.rate_dialog_message;
	public int positiveTextResId = DialogStrings.rate_dialog_ok;
	public int neutralTextResId = DialogStrings.rate_dialog_cancel;
	public int negativeTextResId = DialogStrings.rate_dialog_no;

	public String titleText = null;
	public String messageText = null;
	public String positiveText = null;
	public String neutralText = null;
	public String negativeText = null;
}
