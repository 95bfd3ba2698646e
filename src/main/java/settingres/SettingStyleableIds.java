package settingres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingStyleableIds {
    public static final int[] SettingEventChooseItemView = R.styleable.SettingEventChooseItemView;
    public static final int SettingEventChooseItemView_item_icon = R.styleable.SettingEventChooseItemView_item_icon;
    public static final int SettingEventChooseItemView_item_title = R.styleable.SettingEventChooseItemView_item_title;
}
