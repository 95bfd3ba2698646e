package shareimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ShareDimens {
    public static final int detail_container_elevation = R.dimen.detail_container_elevation;
    public static final int setting_button_elevation = R.dimen.setting_button_elevation;
}
