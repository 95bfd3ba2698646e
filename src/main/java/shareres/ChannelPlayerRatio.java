package shareres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ChannelPlayerRatio {
    public static final int ly_preset_list_area_width_normal = R.dimen.setting_button_elevation;
}
