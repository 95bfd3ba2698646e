package commonres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class CommonStringIds {
    public static final int clean_finish_detail = R.string.clean_finish_detail;
    public static final int formatWarning = R.string.formatWarning;
}
