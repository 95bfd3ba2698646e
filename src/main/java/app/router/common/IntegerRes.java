package app.router.common;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerRes {
    public static final int admin_password_max_len = com.jaltatia.ipc.R.integer.admin_password_max_len;
    public static final int admin_password_max_len_operator = com.jaltatia.ipc.R.integer.admin_password_max_len_operator;
    public static final int admin_password_min_len = com.jaltatia.ipc.R.integer.admin_password_min_len;
    public static final int cloud_password_max_len = com.jaltatia.ipc.R.integer.cloud_password_max_len;
    public static final int cloud_password_min_len = com.jaltatia.ipc.R.integer.cloud_password_min_len;
    public static final int eventColumnCount = com.jaltatia.ipc.R.integer.eventColumnCount;
    public static final int gridColumnCount = com.jaltatia.ipc.R.integer.gridColumnCount;
    public static final int peopleSpanCount = com.jaltatia.ipc.R.integer.peopleSpanCount;
    public static final int spanCount = com.jaltatia.ipc.R.integer.spanCount;
    public static final int wireless_passwd_max_len = com.jaltatia.ipc.R.integer.wireless_passwd_max_len;
    public static final int wireless_passwd_min_len = com.jaltatia.ipc.R.integer.wireless_passwd_min_len;
}
