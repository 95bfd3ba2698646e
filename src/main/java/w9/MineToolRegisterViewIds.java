/*
 * Names the app's view ids for package w9, each field taking one id from com.jaltatia.ipc.R.id
 * under the same name. Every field is an R.id value, so callers use them to find views inside an
 * inflated layout, not to inflate one. The class holds no state and no methods.
 */
package w9;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class MineToolRegisterViewIds {
    /**
     * The about_ fields come first because the fields are kept in name order; a new field goes in
     * at its place in that order.
     */
    public static final int about_account_layout = R.id.about_account_layout;
    public static final int about_action_layout = R.id.about_action_layout;
    public static final int about_app_icon_iv = R.id.about_app_icon_iv;
    public static final int about_app_upgrade_badge_iv = R.id.about_app_upgrade_badge_iv;
    public static final int about_app_upgrade_layout = R.id.about_app_upgrade_layout;
    public static final int about_feature_layout = R.id.about_feature_layout;
    public static final int about_hotline_tv = R.id.about_hotline_tv;
    public static final int about_net_hotline_tv = R.id.about_net_hotline_tv;
    public static final int about_personal_info_collect_layout = R.id.about_personal_info_collect_layout;
    public static final int about_privacy_agreement_layout = R.id.about_privacy_agreement_layout;
    public static final int about_service_provider_layout = R.id.about_service_provider_layout;
    public static final int about_title_bar = R.id.about_title_bar;
    public static final int about_version_tv = R.id.about_version_tv;
    /**
     * bothWifiMobileChosenIv and bothWifiMobileLayout stand apart from onlyWifiChosenIv,
     * onlyWifiLayout and notChosenIv further down through name order; the class itself does not
     * group them.
     */
    public static final int bothWifiMobileChosenIv = R.id.bothWifiMobileChosenIv;
    public static final int bothWifiMobileLayout = R.id.bothWifiMobileLayout;
    public static final int dateChooseListViewId = R.id.dateChooseListViewId;
    /**
     * The seven device_manager_ ids run as one block because they share a prefix.
     */
    public static final int device_manager_add_layout = R.id.device_manager_add_layout;
    public static final int device_manager_deposit_layout = R.id.device_manager_deposit_layout;
    public static final int device_manager_deposit_line = R.id.device_manager_deposit_line;
    public static final int device_manager_entry_layout = R.id.device_manager_entry_layout;
    public static final int device_manager_list_layout = R.id.device_manager_list_layout;
    public static final int device_manager_other_add_layout = R.id.device_manager_other_add_layout;
    public static final int device_manager_title_bar = R.id.device_manager_title_bar;
    public static final int disableLayout = R.id.disableLayout;
    public static final int disclaimerTitleBarId = R.id.disclaimerTitleBarId;
    public static final int flowRemindLayoutId = R.id.flowRemindLayoutId;
    public static final int mineHelpTitleBarId = R.id.mineHelpTitleBarId;
    public static final int notChosenIv = R.id.notChosenIv;
    public static final int onlineWebViewId = R.id.onlineWebViewId;
    public static final int onlyWifiChosenIv = R.id.onlyWifiChosenIv;
    public static final int onlyWifiLayout = R.id.onlyWifiLayout;
    /**
     * The permission_ ids are followed by the four pwd_reset_guide_ ids, again by name order.
     */
    public static final int permission_list_rv = R.id.permission_list_rv;
    public static final int permission_setting_item_view = R.id.permission_setting_item_view;
    public static final int permission_statement_tv = R.id.permission_statement_tv;
    public static final int pwd_reset_guide_confirm_tv = R.id.pwd_reset_guide_confirm_tv;
    public static final int pwd_reset_guide_title_bar = R.id.pwd_reset_guide_title_bar;
    public static final int pwd_reset_guide_title_tv = R.id.pwd_reset_guide_title_tv;
    public static final int pwd_reset_guide_web_view = R.id.pwd_reset_guide_web_view;
    public static final int switchId = R.id.switchId;
    /**
     * The unbind ids sort last because u comes after every other first letter here; a field whose
     * name sorts later would go below them.
     */
    public static final int unbindDeviceBottomTabLayout = R.id.unbindDeviceBottomTabLayout;
    public static final int unbindDeviceRv = R.id.unbindDeviceRv;
    public static final int unbindRelationshipActionTv = R.id.unbindRelationshipActionTv;
    public static final int unbindSelectAllIv = R.id.unbindSelectAllIv;
    public static final int unbindSelectAllTv = R.id.unbindSelectAllTv;
}
