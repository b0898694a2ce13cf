package rating.dialog;

/**
 * String resource ids used by the rating dialog.
 */
public final class DialogStrings {

    /**
     * Literal ids: each must equal the id the build gives its string, or another resource is
     * found.
     */
    public static final int rate_dialog_cancel = 2131624033;
    public static final int rate_dialog_message = 2131624034;
    public static final int rate_dialog_no = 2131624035;
    public static final int rate_dialog_ok = 2131624036;
    public static final int rate_dialog_title = 2131624037;
}
