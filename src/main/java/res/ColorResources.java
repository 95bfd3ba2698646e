/*
 * Holds color resource ids read from R.color; each value is an id, so resolve it with a Context or
 * Resources color lookup before use, since passing it where an ARGB int is expected reads the id
 * itself as the color.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ColorResources {
    public static final int album_fish_control_bkg = R.color.album_fish_control_bkg;
    public static final int colorDisabled = R.color.colorDisabled;
    public static final int colorEnabled = R.color.colorEnabled;
    public static final int featureControllerColor = R.color.featureControllerColor;
    public static final int gray_100 = R.color.gray_100;
    public static final int gray_25 = R.color.gray_25;
    public static final int primary = R.color.primary;
    public static final int video_background_landscape = R.color.video_background_landscape;
    public static final int video_background_portrait = R.color.video_background_portrait;
    public static final int video_cell_background = R.color.video_cell_background;
}
