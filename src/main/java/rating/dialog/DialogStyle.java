/*
 * Holds three fixed integer constants, named as style ids for a dialog and its button bar.
 */
package rating.dialog;

public final class DialogStyle {

    public static final int CustomButtonBarButtonStyle
            = 2131689700;
    public static final int CustomButtonBarStyle
            = 2131689701;
    public static final int CustomLollipopDialogStyle
            = 2131689702;
}
