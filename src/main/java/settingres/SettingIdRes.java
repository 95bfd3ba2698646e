/*
 * Gives view ids from R.id for the setting list dialog and its items. Every field is a view id,
 * and the class has no methods or state.
 */
package settingres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingIdRes {
    public static final int dialog_list_rv = R.id.dialog_list_rv;
    public static final int dialog_title_tv = R.id.dialog_title_tv;
    public static final int item_selected_iv = R.id.item_selected_iv;
    public static final int item_title_tv = R.id.item_title_tv;
    /**
     * These three ids belong to the event choose item layout named in SettingLayoutIds.
     */
    public static final int setting_event_item_icon_iv = R.id.setting_event_item_icon_iv;
    public static final int setting_event_item_selected_iv = R.id.setting_event_item_selected_iv;
    public static final int setting_event_item_title_tv = R.id.setting_event_item_title_tv;
}
