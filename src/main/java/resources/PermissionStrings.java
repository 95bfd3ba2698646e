package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class PermissionStrings {
    public static final int cameraPermissionTips = R.string.cameraPermissionTips;
    public static final int storagePermissionTips = R.string.storagePermissionTips;
}
