package resid;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ProgressIconIds {
    public static final int COLLECT_DUST = R.drawable.COLLECT_DUST;
    public static final int DRY_MOP = R.drawable.DRY_MOP;
    public static final int PUMP_WATER = R.drawable.PUMP_WATER;
    public static final int WASH_MOP = R.drawable.WASH_MOP;
}
