package offline;

/** Resource ids of the app, by the names the callers use. */
public final class OfflineColors {
    public static final int background = com.jaltatia.ipc.R.color.background;
}
