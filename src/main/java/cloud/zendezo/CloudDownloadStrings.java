package cloud.zendezo;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class CloudDownloadStrings {
    public static final int OPERATE_FAILED = R.string.OPERATE_FAILED;
    public static final int PART_UPLOAD_FAILED = R.string.PART_UPLOAD_FAILED;
}
