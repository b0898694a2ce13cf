package rating.dialog;

import d.a.a.g;

/**
 * Option holder for the rating dialog: flags, a store choice and the resource ids of its texts.
 */
public final class RatingConfig {

	public boolean showNeutralButton = true;
	public boolean showNegativeButton = true;
	public boolean showTitle = true;
	public boolean cancelable = false;
	public StoreType storeType = StoreType.GOOGLEPLAY;

	/**
	 * These defaults point at the string ids in g.
	 */
	public int titleResId = g.rate_dialog_title;
	public int messageResId = g.rate_dialog_message;
	public int positiveTextResId = g.rate_dialog_ok;
	public int neutralTextResId = g.rate_dialog_cancel;
	public int negativeTextResId = g.rate_dialog_no;

	public String titleText = null;
	public String messageText = null;
	public String positiveText = null;
	public String neutralText = null;
	public String negativeText = null;
}
