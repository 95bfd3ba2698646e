package theme;

/** Resource ids of the app, by the names the callers use. */
public final class ThemeColors {
    public static final int navigationBar = com.jaltatia.ipc.R.color.navigationBar;
    public static final int statusBar = com.jaltatia.ipc.R.color.statusBar;
}
