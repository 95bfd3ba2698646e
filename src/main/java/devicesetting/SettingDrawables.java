package devicesetting;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingDrawables {
    public static final int title_bar_back = R.drawable.title_bar_back;
}
