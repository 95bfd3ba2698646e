/*
 * Copies app resource ids under their own names for callers to use in place of R. Most of them are
 * color ids, but several point to drawables. The resource type of each constant therefore comes
 * from its right-hand side, not from the class name.
 */
package app.ui.res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ColorRes2 {
    public static final int account_edittext_alert = R.color.account_edittext_alert;
    public static final int account_edittext_focus = R.color.account_edittext_focus;
    public static final int account_edittext_normal = R.color.account_edittext_normal;
    public static final int audioOff = R.color.audioOff;
    public static final int audioOn = R.color.audioOn;
    /**
     * black_30, black_60 and black_80 are three separate color entries; the number is part of each
     * resource name and nothing here computes with it.
     */
    public static final int black_30 = R.color.black_30;
    public static final int black_60 = R.color.black_60;
    public static final int black_80 = R.color.black_80;
    /**
     * This is a drawable id, not a color id, so it belongs with drawable lookups such as
     * getDrawable.
     */
    public static final int cell_inside_background = R.drawable.cell_inside_background;
    public static final int cell_outside_background = R.drawable.cell_outside_background;
    public static final int color_dialog_normal = R.color.color_dialog_normal;
    public static final int color_divider = R.color.color_divider;
    public static final int color_setting_err = R.color.color_setting_err;
    public static final int color_type_1 = R.color.color_type_1;
    public static final int color_type_4 = R.color.color_type_4;
    public static final int dark_gray = R.color.dark_gray;
    /**
     * Also a drawable id.
     */
    public static final int feature_tips_icon = R.drawable.feature_tips_icon;
    public static final int main_color = R.color.main_color;
    public static final int progress_button_bar = R.color.progress_button_bar;
    public static final int router_log_clear_text = R.color.router_log_clear_text;
    public static final int talk_continuous_icon = R.color.talk_continuous_icon;
    public static final int talk_hold_icon = R.color.talk_hold_icon;
    public static final int text_black_28 = R.color.text_black_28;
    public static final int text_blue_dark = R.color.text_blue_dark;
    public static final int text_blue_gray = R.color.text_blue_gray;
    /**
     * The underline_edittext set and the account_edittext set each give one id per state name:
     * alert, focus and normal.
     */
    public static final int underline_edittext_underline_alert = R.color.underline_edittext_underline_alert;
    public static final int underline_edittext_underline_focus = R.color.underline_edittext_underline_focus;
    public static final int underline_edittext_underline_normal = R.color.underline_edittext_underline_normal;
    public static final int white = R.color.white;
    /**
     * The four zoom ids are drawables, one pair for each direction: the plain icon and its Limit
     * variant, each a separate entry.
     */
    public static final int zoomIn = R.drawable.zoomIn;
    public static final int zoomInLimit = R.drawable.zoomInLimit;
    public static final int zoomOut = R.drawable.zoomOut;
    public static final int zoomOutLimit = R.drawable.zoomOutLimit;
}
