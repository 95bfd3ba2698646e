package app.res.attr;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerResources {
    public static final int deviceCoverLayout = com.jaltatia.ipc.R.integer.deviceCoverLayout;
    public static final int k = com.jaltatia.ipc.R.integer.k;
    public static final int refreshListLayout = com.jaltatia.ipc.R.layout.refreshListLayout;
    public static final int refreshTextListLayout = com.jaltatia.ipc.R.layout.refreshTextListLayout;
}
