package deviceaddres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DeviceAddStrings {
    public static final int brandName = R.string.brandName;
    public static final int reprepareDeviceTitle = R.string.reprepareDeviceTitle;
    public static final int secondBrandName = R.string.secondBrandName;
}
