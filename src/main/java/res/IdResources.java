/*
 * Lists view ids from R.id for lookups with findViewById; each field is an id, and such a lookup
 * returns null when the inflated layout holds no view with it.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IdResources {
    public static final int btn_fish_control_exit = R.id.btn_fish_control_exit;
    public static final int featureController = R.id.featureController;
    public static final int feature_control_desktop = R.id.feature_control_desktop;
    public static final int feature_control_top = R.id.feature_control_top;
    /**
     * The tab_mount ids come in three triples, desktop, top and wall, each a tab id with matching
     * _img and _text ids.
     */
    public static final int tab_mount_desktop = R.id.tab_mount_desktop;
    public static final int tab_mount_desktop_img = R.id.tab_mount_desktop_img;
    public static final int tab_mount_desktop_text = R.id.tab_mount_desktop_text;
    public static final int tab_mount_top = R.id.tab_mount_top;
    public static final int tab_mount_top_img = R.id.tab_mount_top_img;
    public static final int tab_mount_top_text = R.id.tab_mount_top_text;
    public static final int tab_mount_wall = R.id.tab_mount_wall;
    public static final int tab_mount_wall_img = R.id.tab_mount_wall_img;
    public static final int tab_mount_wall_text = R.id.tab_mount_wall_text;
    public static final int tp_view_pager = R.id.tp_view_pager;
}
