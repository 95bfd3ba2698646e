package offline;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class OfflineColors {
    public static final int background = R.color.background;
}
