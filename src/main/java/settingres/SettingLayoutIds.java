package settingres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingLayoutIds {
    public static final int dialog_greeter_mute_triggers = R.layout.dialog_greeter_mute_triggers;
    public static final int item_mute_trigger = R.layout.item_mute_trigger;
    public static final int setting_event_choose_item = R.layout.setting_event_choose_item;
}
