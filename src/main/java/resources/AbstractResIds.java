package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AbstractResIds {
    public static final int ID_ADVANCE_LOWER_N_ICO = R.drawable.ID_ADVANCE_LOWER_N_ICO;
}
