package res;

/** Resource ids of the app, by the names the callers use. */
public final class IdResources {
    public static final int btn_fish_control_exit = com.jaltatia.ipc.R.id.btn_fish_control_exit;
    public static final int featureController = com.jaltatia.ipc.R.id.featureController;
    public static final int feature_control_desktop = com.jaltatia.ipc.R.id.feature_control_desktop;
    public static final int feature_control_top = com.jaltatia.ipc.R.id.feature_control_top;
    public static final int tab_mount_desktop = com.jaltatia.ipc.R.id.tab_mount_desktop;
    public static final int tab_mount_desktop_img = com.jaltatia.ipc.R.id.tab_mount_desktop_img;
    public static final int tab_mount_desktop_text = com.jaltatia.ipc.R.id.tab_mount_desktop_text;
    public static final int tab_mount_top = com.jaltatia.ipc.R.id.tab_mount_top;
    public static final int tab_mount_top_img = com.jaltatia.ipc.R.id.tab_mount_top_img;
    public static final int tab_mount_top_text = com.jaltatia.ipc.R.id.tab_mount_top_text;
    public static final int tab_mount_wall = com.jaltatia.ipc.R.id.tab_mount_wall;
    public static final int tab_mount_wall_img = com.jaltatia.ipc.R.id.tab_mount_wall_img;
    public static final int tab_mount_wall_text = com.jaltatia.ipc.R.id.tab_mount_wall_text;
    public static final int tp_view_pager = com.jaltatia.ipc.R.id.tp_view_pager;
}
