package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class LayoutResources {
    public static final int albumFishControlWallMounted = R.layout.albumFishControlWallMounted;
    public static final int dialog_fish_control_layout = R.layout.dialog_fish_control_layout;
    public static final int viewgroup_album_fish_control_desktop = R.layout.viewgroup_album_fish_control_desktop;
    public static final int viewgroup_album_fish_control_top = R.layout.viewgroup_album_fish_control_top;
}
