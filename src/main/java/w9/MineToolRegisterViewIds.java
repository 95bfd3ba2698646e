package w9;

/** Resource ids of the app, by the names the callers use. */
public final class MineToolRegisterViewIds {
    public static final int about_account_layout = com.jaltatia.ipc.R.id.about_account_layout;
    public static final int about_action_layout = com.jaltatia.ipc.R.id.about_action_layout;
    public static final int about_app_icon_iv = com.jaltatia.ipc.R.id.about_app_icon_iv;
    public static final int about_app_upgrade_badge_iv = com.jaltatia.ipc.R.id.about_app_upgrade_badge_iv;
    public static final int about_app_upgrade_layout = com.jaltatia.ipc.R.id.about_app_upgrade_layout;
    public static final int about_feature_layout = com.jaltatia.ipc.R.id.about_feature_layout;
    public static final int about_hotline_tv = com.jaltatia.ipc.R.id.about_hotline_tv;
    public static final int about_net_hotline_tv = com.jaltatia.ipc.R.id.about_net_hotline_tv;
    public static final int about_personal_info_collect_layout = com.jaltatia.ipc.R.id.about_personal_info_collect_layout;
    public static final int about_privacy_agreement_layout = com.jaltatia.ipc.R.id.about_privacy_agreement_layout;
    public static final int about_service_provider_layout = com.jaltatia.ipc.R.id.about_service_provider_layout;
    public static final int about_title_bar = com.jaltatia.ipc.R.id.about_title_bar;
    public static final int about_version_tv = com.jaltatia.ipc.R.id.about_version_tv;
    public static final int bothWifiMobileChosenIv = com.jaltatia.ipc.R.id.bothWifiMobileChosenIv;
    public static final int bothWifiMobileLayout = com.jaltatia.ipc.R.id.bothWifiMobileLayout;
    public static final int dateChooseListViewId = com.jaltatia.ipc.R.id.dateChooseListViewId;
    public static final int device_manager_add_layout = com.jaltatia.ipc.R.id.device_manager_add_layout;
    public static final int device_manager_deposit_layout = com.jaltatia.ipc.R.id.device_manager_deposit_layout;
    public static final int device_manager_deposit_line = com.jaltatia.ipc.R.id.device_manager_deposit_line;
    public static final int device_manager_entry_layout = com.jaltatia.ipc.R.id.device_manager_entry_layout;
    public static final int device_manager_list_layout = com.jaltatia.ipc.R.id.device_manager_list_layout;
    public static final int device_manager_other_add_layout = com.jaltatia.ipc.R.id.device_manager_other_add_layout;
    public static final int device_manager_title_bar = com.jaltatia.ipc.R.id.device_manager_title_bar;
    public static final int disableLayout = com.jaltatia.ipc.R.id.disableLayout;
    public static final int disclaimerTitleBarId = com.jaltatia.ipc.R.id.disclaimerTitleBarId;
    public static final int flowRemindLayoutId = com.jaltatia.ipc.R.id.flowRemindLayoutId;
    public static final int mineHelpTitleBarId = com.jaltatia.ipc.R.id.mineHelpTitleBarId;
    public static final int notChosenIv = com.jaltatia.ipc.R.id.notChosenIv;
    public static final int onlineWebViewId = com.jaltatia.ipc.R.id.onlineWebViewId;
    public static final int onlyWifiChosenIv = com.jaltatia.ipc.R.id.onlyWifiChosenIv;
    public static final int onlyWifiLayout = com.jaltatia.ipc.R.id.onlyWifiLayout;
    public static final int permission_list_rv = com.jaltatia.ipc.R.id.permission_list_rv;
    public static final int permission_setting_item_view = com.jaltatia.ipc.R.id.permission_setting_item_view;
    public static final int permission_statement_tv = com.jaltatia.ipc.R.id.permission_statement_tv;
    public static final int pwd_reset_guide_confirm_tv = com.jaltatia.ipc.R.id.pwd_reset_guide_confirm_tv;
    public static final int pwd_reset_guide_title_bar = com.jaltatia.ipc.R.id.pwd_reset_guide_title_bar;
    public static final int pwd_reset_guide_title_tv = com.jaltatia.ipc.R.id.pwd_reset_guide_title_tv;
    public static final int pwd_reset_guide_web_view = com.jaltatia.ipc.R.id.pwd_reset_guide_web_view;
    public static final int switchId = com.jaltatia.ipc.R.id.switchId;
    public static final int unbindDeviceBottomTabLayout = com.jaltatia.ipc.R.id.unbindDeviceBottomTabLayout;
    public static final int unbindDeviceRv = com.jaltatia.ipc.R.id.unbindDeviceRv;
    public static final int unbindRelationshipActionTv = com.jaltatia.ipc.R.id.unbindRelationshipActionTv;
    public static final int unbindSelectAllIv = com.jaltatia.ipc.R.id.unbindSelectAllIv;
    public static final int unbindSelectAllTv = com.jaltatia.ipc.R.id.unbindSelectAllTv;
}
