/*
 * Integer dimension ids for layout code; the four literal fields are compile-time constants, and
 * the last two copy their values from R.dimen.
 */
package app.devicedetail;

/**
 * Dimension resource ids.
 */
public final class DimenIds {
    public static final int dimenMarginSmall=2131165417;
    public static final int dimenMarginLarge=2131165418;
    public static final int dimenPaddingSmall=2131165665;
    public static final int dimenPaddingLarge=2131165666;
    /**
     * A field from another class is a compile-time constant only if that field is one; otherwise
     * this value is set when the class is initialized.
     */
    public static final int preview_feature_margin = com.jaltatia.ipc.R.dimen.preview_feature_margin;
    public static final int preview_feature_min_width = com.jaltatia.ipc.R.dimen.preview_feature_min_width;
}
