package app.ui.res;

/** Resource ids of the app, by the names the callers use. */
public final class ColorRes2 {
    public static final int account_edittext_alert = com.jaltatia.ipc.R.color.account_edittext_alert;
    public static final int account_edittext_focus = com.jaltatia.ipc.R.color.account_edittext_focus;
    public static final int account_edittext_normal = com.jaltatia.ipc.R.color.account_edittext_normal;
    public static final int audioOff = com.jaltatia.ipc.R.color.audioOff;
    public static final int audioOn = com.jaltatia.ipc.R.color.audioOn;
    public static final int black_30 = com.jaltatia.ipc.R.color.black_30;
    public static final int black_60 = com.jaltatia.ipc.R.color.black_60;
    public static final int black_80 = com.jaltatia.ipc.R.color.black_80;
    public static final int cell_inside_background = com.jaltatia.ipc.R.drawable.cell_inside_background;
    public static final int cell_outside_background = com.jaltatia.ipc.R.drawable.cell_outside_background;
    public static final int color_dialog_normal = com.jaltatia.ipc.R.color.color_dialog_normal;
    public static final int color_divider = com.jaltatia.ipc.R.color.color_divider;
    public static final int color_setting_err = com.jaltatia.ipc.R.color.color_setting_err;
    public static final int color_type_1 = com.jaltatia.ipc.R.color.color_type_1;
    public static final int color_type_4 = com.jaltatia.ipc.R.color.color_type_4;
    public static final int dark_gray = com.jaltatia.ipc.R.color.dark_gray;
    public static final int feature_tips_icon = com.jaltatia.ipc.R.drawable.feature_tips_icon;
    public static final int main_color = com.jaltatia.ipc.R.color.main_color;
    public static final int progress_button_bar = com.jaltatia.ipc.R.color.progress_button_bar;
    public static final int router_log_clear_text = com.jaltatia.ipc.R.color.router_log_clear_text;
    public static final int talk_continuous_icon = com.jaltatia.ipc.R.color.talk_continuous_icon;
    public static final int talk_hold_icon = com.jaltatia.ipc.R.color.talk_hold_icon;
    public static final int text_black_28 = com.jaltatia.ipc.R.color.text_black_28;
    public static final int text_blue_gray = com.jaltatia.ipc.R.color.text_blue_gray;
    public static final int underline_edittext_underline_alert = com.jaltatia.ipc.R.color.underline_edittext_underline_alert;
    public static final int underline_edittext_underline_focus = com.jaltatia.ipc.R.color.underline_edittext_underline_focus;
    public static final int underline_edittext_underline_normal = com.jaltatia.ipc.R.color.underline_edittext_underline_normal;
    public static final int white = com.jaltatia.ipc.R.color.white;
    public static final int zoomIn = com.jaltatia.ipc.R.drawable.zoomIn;
    public static final int zoomInLimit = com.jaltatia.ipc.R.drawable.zoomInLimit;
    public static final int zoomOut = com.jaltatia.ipc.R.drawable.zoomOut;
    public static final int zoomOutLimit = com.jaltatia.ipc.R.drawable.zoomOutLimit;
}
