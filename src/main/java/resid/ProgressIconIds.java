package resid;

/** Resource ids of the app, by the names the callers use. */
public final class ProgressIconIds {
    public static final int COLLECT_DUST = com.jaltatia.ipc.R.drawable.COLLECT_DUST;
    public static final int DRY_MOP = com.jaltatia.ipc.R.drawable.DRY_MOP;
    public static final int PUMP_WATER = com.jaltatia.ipc.R.drawable.PUMP_WATER;
    public static final int WASH_MOP = com.jaltatia.ipc.R.drawable.WASH_MOP;
}
