package res;

/** Resource ids of the app, by the names the callers use. */
public final class LayoutResources {
    public static final int albumFishControlWallMounted = com.jaltatia.ipc.R.layout.albumFishControlWallMounted;
    public static final int dialog_fish_control_layout = com.jaltatia.ipc.R.layout.dialog_fish_control_layout;
    public static final int viewgroup_album_fish_control_desktop = com.jaltatia.ipc.R.layout.viewgroup_album_fish_control_desktop;
    public static final int viewgroup_album_fish_control_top = com.jaltatia.ipc.R.layout.viewgroup_album_fish_control_top;
}
