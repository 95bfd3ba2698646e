package resources;

/** Resource ids of the app, by the names the callers use. */
public final class AbstractResIds {
    public static final int ID_ADVANCE_LOWER_N_ICO = com.jaltatia.ipc.R.drawable.ID_ADVANCE_LOWER_N_ICO;
}
