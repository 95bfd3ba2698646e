/*
 * Re-exports integer resource ids from R as static constants. Each field holds the resource id,
 * not the integer itself; the value still has to be read from resources, for example with
 * getResources().getInteger.
 */
package app.router.common;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerRes {
    public static final int admin_password_max_len = R.integer.admin_password_max_len;
    public static final int admin_password_max_len_operator = R.integer.admin_password_max_len_operator;
    public static final int admin_password_min_len = R.integer.admin_password_min_len;
    public static final int cloud_password_max_len = R.integer.cloud_password_max_len;
    public static final int cloud_password_min_len = R.integer.cloud_password_min_len;
    /**
     * These four are column and span counts, unlike the password length limits around them.
     */
    public static final int eventColumnCount = R.integer.eventColumnCount;
    public static final int gridColumnCount = R.integer.gridColumnCount;
    public static final int peopleSpanCount = R.integer.peopleSpanCount;
    public static final int spanCount = R.integer.spanCount;
    public static final int wireless_passwd_max_len = R.integer.wireless_passwd_max_len;
    public static final int wireless_passwd_min_len = R.integer.wireless_passwd_min_len;
}
