package app.res.ids3;

/** Resource ids of the app, by the names the callers use. */
public final class DimenResIds {
    public static final int floatingBarHeight = com.jaltatia.ipc.R.dimen.floatingBarHeight;
    public static final int headerElevation = com.jaltatia.ipc.R.dimen.headerElevation;
    public static final int headerHeight = com.jaltatia.ipc.R.dimen.headerHeight;
    public static final int headerOffset = com.jaltatia.ipc.R.dimen.headerOffset;
}
