package commonres;

/** Resource ids of the app, by the names the callers use. */
public final class CommonStringIds {
    public static final int clean_finish_detail = com.jaltatia.ipc.R.string.clean_finish_detail;
    public static final int formatWarning = com.jaltatia.ipc.R.string.formatWarning;
}
