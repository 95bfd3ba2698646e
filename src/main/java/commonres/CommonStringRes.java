package commonres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class CommonStringRes {
    public static final int browser_open_failed_tip = R.string.browser_open_failed_tip;
}
