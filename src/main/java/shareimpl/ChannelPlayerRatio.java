package shareimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ChannelPlayerRatio {
    public static final int containerTopMargin = R.dimen.detail_container_elevation;
    public static final int tipTopMargin = R.dimen.setting_button_elevation;
    public static final int popupYOffset = R.dimen.device_popup_view_offset_y;
}
