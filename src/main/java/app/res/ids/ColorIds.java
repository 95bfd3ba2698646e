/*
 * Color resource ids: four fixed integer literals and two aliases that take their values from
 * another module's R.color class.
 */
package app.res.ids;

public final class ColorIds {
    public static final int first = 2131099919;
    public static final int second = 2131100335;
    public static final int third = 2131100971;
    public static final int fourth = 2131101040;
    public static final int linkage_tv_left_text = com.jaltatia.ipc.R.color.linkage_tv_left_text;
    public static final int linkage_tv_middle_text = com.jaltatia.ipc.R.color.linkage_tv_middle_text;
}
