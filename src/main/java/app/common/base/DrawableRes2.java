/*
 * Gives app code named int constants, each holding the generated R.drawable id of the same name,
 * so callers can reach these drawables through this class without importing the generated R class
 * themselves. The values are whatever resource ids the build assigns, so they hold no meaning of
 * their own. Renaming or removing a drawable breaks the build here.
 */
package app.common.base;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DrawableRes2 {
    /**
     * The bind and notbind pair follows the same naming rule as the pairs and triples further
     * down.
     */
    public static final int account_bind = R.drawable.account_bind;
    public static final int account_notbind = R.drawable.account_notbind;
    public static final int card_bg_selector = R.drawable.card_bg_selector;
    public static final int common_close_nor = R.drawable.common_close_nor;
    public static final int common_error = R.drawable.common_error;
    public static final int common_setting_success = R.drawable.common_setting_success;
    public static final int device_add_password_show_off = R.drawable.device_add_password_show_off;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int icon_edit_error = R.drawable.icon_edit_error;
    public static final int icon_right = R.drawable.icon_right;
    public static final int id_offline = R.drawable.id_offline;
    public static final int id_online = R.drawable.id_online;
    /**
     * The lock_ and user_ triples take the suffixes act, err and nor.
     */
    public static final int lock_act = R.drawable.lock_act;
    public static final int lock_err = R.drawable.lock_err;
    public static final int lock_nor = R.drawable.lock_nor;
    /**
     * The router_log save and delete icons come in _enable and _disable forms; refresh has a
     * single form.
     */
    public static final int router_log_delete_disable = R.drawable.router_log_delete_disable;
    public static final int router_log_delete_enable = R.drawable.router_log_delete_enable;
    public static final int router_log_refresh = R.drawable.router_log_refresh;
    public static final int router_log_save_disable = R.drawable.router_log_save_disable;
    public static final int router_log_save_enable = R.drawable.router_log_save_enable;
    public static final int selector_edit_text_clear_button = R.drawable.selector_edit_text_clear_button;
    public static final int setting_light_open = R.drawable.setting_light_open;
    public static final int setting_message = R.drawable.setting_message;
    public static final int setting_message_new = R.drawable.setting_message_new;
    /**
     * The switch background and circle each have an off and an on drawable.
     */
    public static final int switch_bg_off = R.drawable.switch_bg_off;
    public static final int switch_bg_on = R.drawable.switch_bg_on;
    public static final int switch_circle_off = R.drawable.switch_circle_off;
    public static final int switch_circle_on = R.drawable.switch_circle_on;
    public static final int user_act = R.drawable.user_act;
    public static final int user_err = R.drawable.user_err;
    public static final int user_nor = R.drawable.user_nor;
    public static final int warning_blue = R.drawable.warning_blue;
}
