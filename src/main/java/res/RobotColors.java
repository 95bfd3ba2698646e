package res;

/** Resource ids of the app, by the names the callers use. */
public final class RobotColors {
    public static final int dialog_button_primary = com.jaltatia.ipc.R.color.dialog_button_primary;
    public static final int dialog_button_secondary = com.jaltatia.ipc.R.color.dialog_button_secondary;
    public static final int dialog_button_warning = com.jaltatia.ipc.R.color.dialog_button_warning;
    public static final int forbidBorderColor = com.jaltatia.ipc.R.color.forbidBorderColor;
    public static final int forbidFillColor = com.jaltatia.ipc.R.color.forbidFillColor;
    public static final int map_home_background = com.jaltatia.ipc.R.color.map_home_background;
    public static final int marqueeBorderColor = com.jaltatia.ipc.R.color.marqueeBorderColor;
    public static final int marqueeFillColor = com.jaltatia.ipc.R.color.marqueeFillColor;
    public static final int marqueeTextColor = com.jaltatia.ipc.R.color.marqueeTextColor;
    public static final int title_bar_text = com.jaltatia.ipc.R.color.title_bar_text;
}
