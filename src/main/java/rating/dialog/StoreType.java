package rating.dialog;

/**
 * The store whose page the rating dialog's Rate button opens.
 */
public enum StoreType {
    /**
     * The only value, and the one for which PositiveButtonListener opens a page.
     */
    GOOGLEPLAY
}
