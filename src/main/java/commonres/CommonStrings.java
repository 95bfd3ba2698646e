package commonres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class CommonStrings {
    public static final int common_cancel = R.string.common_cancel;
    public static final int common_delete = R.string.common_delete;
}
