package deviceaddres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DeviceAddDrawables {
    public static final int titleBarBack = R.drawable.titleBarBack;
}
