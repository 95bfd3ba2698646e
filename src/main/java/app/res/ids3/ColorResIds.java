/*
 * Gives color resource ids the names of their R fields, in ASCII order. Each value is a resource
 * id to resolve through the resources, not a color, so it cannot be drawn or compared as ARGB.
 */
package app.res.ids3;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ColorResIds {
    public static final int accent = R.color.accent;
    public static final int cancelShareButtonColor = R.color.cancelShareButtonColor;
    public static final int colorDefault = R.color.colorDefault;
    public static final int colorHighlight = R.color.colorHighlight;
    public static final int confirm_text_color = R.color.confirm_text_color;
    /**
     * deleteButtonText and delete_text_color are two resources with two ids, so editing one leaves
     * the other unchanged.
     */
    public static final int deleteButtonText = R.color.deleteButtonText;
    public static final int delete_text_color = R.color.delete_text_color;
    public static final int dividerCheckable = R.color.dividerCheckable;
    public static final int dividerDefault = R.color.dividerDefault;
    public static final int keywordHighlight = R.color.keywordHighlight;
    /**
     * The resIdLower fields keep their R names as they stand, and their suffix letters are not
     * consecutive, so none can be inferred from its neighbours.
     */
    public static final int resIdLowerD = R.color.resIdLowerD;
    public static final int resIdLowerE = R.color.resIdLowerE;
    public static final int resIdLowerJ = R.color.resIdLowerJ;
    public static final int resIdLowerK = R.color.resIdLowerK;
    public static final int resIdLowerL = R.color.resIdLowerL;
    public static final int resIdLowerM = R.color.resIdLowerM;
    public static final int resIdLowerN = R.color.resIdLowerN;
    public static final int resIdLowerO = R.color.resIdLowerO;
    public static final int resIdLowerQ = R.color.resIdLowerQ;
    public static final int resIdLowerR = R.color.resIdLowerR;
    public static final int resIdLowerU = R.color.resIdLowerU;
    public static final int rightTextDisabledColor = R.color.rightTextDisabledColor;
    public static final int rightTextEnabledColor = R.color.rightTextEnabledColor;
    public static final int share_status_normal = R.color.share_status_normal;
    public static final int share_status_shared = R.color.share_status_shared;
    public static final int titleRightTextColor = R.color.titleRightTextColor;
    public static final int titleTextColor = R.color.titleTextColor;
    /**
     * warning and warningColor are distinct ids despite the overlapping names; swapping one for
     * the other still compiles but shows whatever the other resource holds.
     */
    public static final int warning = R.color.warning;
    public static final int warningColor = R.color.warningColor;
}
