package theme;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ThemeColors {
    public static final int navigationBar = R.color.navigationBar;
    public static final int statusBar = R.color.statusBar;
}
