package app.common.base;

/** Resource ids of the app, by the names the callers use. */
public final class DrawableRes2 {
    public static final int account_bind = com.jaltatia.ipc.R.drawable.account_bind;
    public static final int account_notbind = com.jaltatia.ipc.R.drawable.account_notbind;
    public static final int card_bg_selector = com.jaltatia.ipc.R.drawable.card_bg_selector;
    public static final int common_close_nor = com.jaltatia.ipc.R.drawable.common_close_nor;
    public static final int common_error = com.jaltatia.ipc.R.drawable.common_error;
    public static final int common_setting_success = com.jaltatia.ipc.R.drawable.common_setting_success;
    public static final int device_add_password_show_off = com.jaltatia.ipc.R.drawable.device_add_password_show_off;
    public static final int ic_launcher = com.jaltatia.ipc.R.drawable.ic_launcher;
    public static final int icon_edit_error = com.jaltatia.ipc.R.drawable.icon_edit_error;
    public static final int icon_right = com.jaltatia.ipc.R.drawable.icon_right;
    public static final int id_offline = com.jaltatia.ipc.R.drawable.id_offline;
    public static final int id_online = com.jaltatia.ipc.R.drawable.id_online;
    public static final int lock_act = com.jaltatia.ipc.R.drawable.lock_act;
    public static final int lock_err = com.jaltatia.ipc.R.drawable.lock_err;
    public static final int router_log_delete_disable = com.jaltatia.ipc.R.drawable.router_log_delete_disable;
    public static final int router_log_delete_enable = com.jaltatia.ipc.R.drawable.router_log_delete_enable;
    public static final int router_log_refresh = com.jaltatia.ipc.R.drawable.router_log_refresh;
    public static final int router_log_save_disable = com.jaltatia.ipc.R.drawable.router_log_save_disable;
    public static final int router_log_save_enable = com.jaltatia.ipc.R.drawable.router_log_save_enable;
    public static final int selector_edit_text_clear_button = com.jaltatia.ipc.R.drawable.selector_edit_text_clear_button;
    public static final int setting_light_open = com.jaltatia.ipc.R.drawable.setting_light_open;
    public static final int setting_message = com.jaltatia.ipc.R.drawable.setting_message;
    public static final int setting_message_new = com.jaltatia.ipc.R.drawable.setting_message_new;
    public static final int switch_bg_off = com.jaltatia.ipc.R.drawable.switch_bg_off;
    public static final int switch_bg_on = com.jaltatia.ipc.R.drawable.switch_bg_on;
    public static final int switch_circle_off = com.jaltatia.ipc.R.drawable.switch_circle_off;
    public static final int switch_circle_on = com.jaltatia.ipc.R.drawable.switch_circle_on;
    public static final int toast_error = com.jaltatia.ipc.R.drawable.toast_error;
    public static final int toast_suc = com.jaltatia.ipc.R.drawable.toast_suc;
    public static final int user_act = com.jaltatia.ipc.R.drawable.user_act;
    public static final int user_err = com.jaltatia.ipc.R.drawable.user_err;
    public static final int warning_blue = com.jaltatia.ipc.R.drawable.warning_blue;
}
