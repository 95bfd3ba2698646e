/*
 * Exposes sixteen drawable ids, ICON_0 through ICON_15, each copied by name from the generated R
 * class.
 */
package app.res.ids;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IconTypeRes {
    /**
     * Declaration order is by name, so ICON_10 to ICON_15 come before ICON_2; code that maps a
     * number to an icon has to name the field rather than count positions.
     */
    public static final int ICON_0 = R.drawable.ICON_0;
    public static final int ICON_1 = R.drawable.ICON_1;
    public static final int ICON_10 = R.drawable.ICON_10;
    public static final int ICON_11 = R.drawable.ICON_11;
    public static final int ICON_12 = R.drawable.ICON_12;
    public static final int ICON_13 = R.drawable.ICON_13;
    public static final int ICON_14 = R.drawable.ICON_14;
    public static final int ICON_15 = R.drawable.ICON_15;
    public static final int ICON_2 = R.drawable.ICON_2;
    public static final int ICON_3 = R.drawable.ICON_3;
    public static final int ICON_4 = R.drawable.ICON_4;
    public static final int ICON_5 = R.drawable.ICON_5;
    public static final int ICON_6 = R.drawable.ICON_6;
    public static final int ICON_7 = R.drawable.ICON_7;
    public static final int ICON_8 = R.drawable.ICON_8;
    public static final int ICON_9 = R.drawable.ICON_9;
}
