package settingres;

/** Resource ids of the app, by the names the callers use. */
public final class SettingStyleableIds {
    public static final int[] SettingEventChooseItemView = com.jaltatia.ipc.R.styleable.SettingEventChooseItemView;
    public static final int SettingEventChooseItemView_item_icon = com.jaltatia.ipc.R.styleable.SettingEventChooseItemView_item_icon;
    public static final int SettingEventChooseItemView_item_title = com.jaltatia.ipc.R.styleable.SettingEventChooseItemView_item_title;
}
