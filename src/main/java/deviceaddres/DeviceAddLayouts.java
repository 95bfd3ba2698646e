package deviceaddres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DeviceAddLayouts {
    public static final int reprepareConfirmDialog = R.layout.reprepareConfirmDialog;
}
