package res;

/** Resource ids of the app, by the names the callers use. */
public final class ColorResources {
    public static final int album_fish_control_bkg = com.jaltatia.ipc.R.color.album_fish_control_bkg;
    public static final int colorDisabled = com.jaltatia.ipc.R.color.colorDisabled;
    public static final int colorEnabled = com.jaltatia.ipc.R.color.colorEnabled;
    public static final int featureControllerColor = com.jaltatia.ipc.R.color.featureControllerColor;
    public static final int gray_100 = com.jaltatia.ipc.R.color.gray_100;
    public static final int gray_25 = com.jaltatia.ipc.R.color.gray_25;
    public static final int primary = com.jaltatia.ipc.R.color.primary;
    public static final int video_background_landscape = com.jaltatia.ipc.R.color.video_background_landscape;
    public static final int video_background_portrait = com.jaltatia.ipc.R.color.video_background_portrait;
    public static final int video_cell_background = com.jaltatia.ipc.R.color.video_cell_background;
}
