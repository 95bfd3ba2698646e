/*
 * Builds the router settings menu. It shows or hides rows based on the device work mode and on
 * feature checks against the router connection, and sends each row tap to the matching settings
 * screen or dialog. Module spec, bind status, LAN address, sub-device list and Wi-Fi switch state
 * are fetched on the AppExecutors pool, and most results are applied on the UI thread through
 * runOnUiThread. initData reads the jump type and work mode. initView then draws the rows at once
 * or loads the module spec first, and updateViews ends by calling autoJump. onResume resets the
 * badges, registers two receivers and a preference listener, and starts the background loads;
 * onPause unregisters the listener and receivers.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountManageActivity;
import com.jaltatia.cloudrouter.activity.statussection.RouterLogActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.service.FeedbackService;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DfsDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.TextImageViewItem;
import com.jaltatia.reactnative.componententry.TPRctIPV6Activity;
import com.jaltatia.reactnative.componententry.TPRctRepeaterConfigActivity;
import com.jaltatia.reactnative.componententry.TPRctRepeaterModeChangeActivity;
import com.jaltatia.reactnative.componententry.TPRctSettingMeshActivity;

import app.core.AppContext;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.base.AnimIds;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.AppExecutors;
import app.core.main.model.FeatureConfig;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;

/**
 * jumpAction, modifyAdminPwd and updateFirmware are public and take a View, which matches the
 * Android android:onClick handler signature. Inside this class, only autoJump calls jumpAction and
 * updateFirmware directly.
 */
public class TPRouterSettingsActivity extends BaseSectionActivity {
    /**
     * Captured once when the activity is constructed. Only loadModuleSpec reads this field; every
     * other method calls AppContext.getRouterComm() again at the point of use.
     */
    private final RouterComm routerConfig = AppContext.getRouterComm();
    private DoubleTextImageViewItem accountItem;
    private LinearLayout contentLayout;
    private DoubleTextImageViewItem appSettingItem;
    private DoubleTextImageViewItem fwUpdateItem;
    private LoadingView loadingView;

    /**
     * Read from the "jump_type" extra and -1 when it is absent. autoJump treats 0 as "open network
     * settings" and 1 as "open firmware check"; any other value makes it do nothing.
     */
    private int jumpType;
    /**
     * Work mode of the current device. Value 1 selects the reduced row set in updateViews and
     * makes autoJump return early. updateAccountInfo shows the account layout only for 0, so a
     * value other than 0 or 1 gets the router rows but no account layout.
     */
    private int deviceMode;
    /**
     * Set by onNewIntent. The next onResume clears it and runs autoJump once, so a re-delivered
     * intent can jump to its target without rebuilding the screen.
     */
    private boolean pendingRefresh = false;
    /**
     * Starts as "on", so the wireless row opens directly until loadWifiSwitchState reads "off"
     * from the router. jumpAction checks this value only when feature 40 is supported.
     */
    private String wifiSwitchState = "on";
    /**
     * Stays null until the background task in loadWifiSonList stores the list. jumpAction treats
     * null or empty as "no sub-devices" and then falls back to a single-device reboot or reset.
     */
    private ArrayList<WifiSonBean> wifiSonList;
    /**
     * Registered in onResume and removed in onPause, so it only reacts while the screen is in
     * front. Only a change to KEY_NEW_MESSAGE (compared without case) redraws the title-right
     * icon.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equalsIgnoreCase(AppPrefs.KEY_NEW_MESSAGE)) {
                updateMessageIcon();
            }
        }
    };
    /**
     * Handles push messages for the firmware and app rows. A "newFirmware" message sets the global
     * flag, shows the firmware badge and returns, so the later checks are skipped. "newApp" stores
     * the new-app flag and shows the version text. "newFeedback" shows the feedback text. A null
     * or unknown type changes nothing.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPushMsgBroadcastEntity msg = (AppPushMsgBroadcastEntity) intent.getParcelableExtra("msg_service_extra");
            String msgType = msg.msgType;
            if (msgType != null) {
                if (StringUtil.isEqual(msgType, "newFirmware")) {
                    AppContext.setNewFlag(true, "newFirmware");
                    DialogUtil.setRightTextVisibility(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.fwUpdateItem, View.VISIBLE);
                    return;
                }
                if (StringUtil.isEqual(msg.msgType, "newApp")) {
                    // The flag is stored in preferences, so onResume and updateReceiver keep
                    // showing the new-version text after the screen is left and reopened.
                    AppPrefs.setHasNewApp(true);
                    DialogUtil.showNewVersionText(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem);
                    DialogUtil.setRightTextVisibility(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem, View.VISIBLE);
                } else if (StringUtil.isEqual(msg.msgType, "newFeedback")) {
                    DialogUtil.showNewFeedbackText(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem);
                    DialogUtil.setRightTextVisibility(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem, View.VISIBLE);
                }
            }
        }
    };
    /**
     * Registered in onResume under the same permission as pushReceiver. It reads nothing from the
     * intent and redraws the app row only from stored flags.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A pending app update takes priority. Otherwise the feedback text is set but the
            // badge is hidden (INVISIBLE).
            if (AppPrefs.hasNewApp()) {
                DialogUtil.showNewVersionText(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem);
                DialogUtil.setRightTextVisibility(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem, View.VISIBLE);
                return;
            }
            DialogUtil.showNewFeedbackText(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem);
            DialogUtil.setRightTextVisibility(TPRouterSettingsActivity.this, TPRouterSettingsActivity.this.appSettingItem, View.INVISIBLE);
        }
    };

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_advanced_settings);
    }

    @Override
    protected void initData() {
        // Called again from onNewIntent, so a new intent can change the jump target. The -1
        // default falls through every case in autoJump.
        this.jumpType = getIntent().getIntExtra("jump_type", -1);
        // onNewIntent also re-reads this value, but the rows drawn by updateViews are not rebuilt
        // then. Only autoJump and the reboot and reset branches of jumpAction see the new mode.
        this.deviceMode = AppContext.deviceManager.getCurrentDevice().getWorkMode();
    }

    @Override
    public void initListener() {
        // Opens the router log screen. updateMessageIcon swaps this button's background between
        // the plain and new-message icons.
        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = TPRouterSettingsActivity.this;
                activity.startActivity(new Intent(activity, RouterLogActivity.class));
            }
        });

        // With a cloud token present, opens account management for the stored account. Without
        // one, opens the login screen and marks it as launched from settings through
        // "extra_from_setting".
        findViewById(IdRes.setting_account_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppPrefs.getCloudToken() != null) {
                    AccountManageActivity.start(TPRouterSettingsActivity.this, AppPrefs.getAccount());
                    return;
                }
                Intent intent = new Intent(TPRouterSettingsActivity.this, AccountLoginActivity.class);
                intent.putExtra("extra_from_setting", true);
                TPRouterSettingsActivity.this.startActivity(intent);
                // The transition override has to come right after startActivity to apply to that
                // launch: the login screen slides in from the bottom and this screen is not
                // animated.
                TPRouterSettingsActivity.this.overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
            }
        });
    }

    @Override
    protected void initView() {
        // The loading view stays up until updateViews has set every row. updateViews then reveals
        // contentLayout and hides this view, so the unfiltered row list is not shown.
        this.loadingView.showLoading();
        setupTitleBar();
        // The left title view is hidden, so leaving the screen goes through onBackPressed, which
        // sends the user to the home screen.
        getTitleLeftView().setVisibility(View.INVISIBLE);
        // In deviceMode 1 the message-log button is removed (GONE). Otherwise it is visible.
        getTitleRightView().setVisibility(this.deviceMode == 1 ? View.GONE : View.VISIBLE);
        // Default message icon. onResume calls updateMessageIcon, which may switch it to the
        // new-message icon.
        getTitleRightView().setBackgroundResource(DrawableRes2.setting_message);
        ((TextView) findViewById(IdRes.advanced_settings_tv)).setText(this.deviceMode == 1 ? StringRes2.setting_advanced : StringRes2.setting_router);
        // This marks the firmware item text. onResume still hides its right text (INVISIBLE)
        // until a cached new firmware is found.
        DialogUtil.showNewVersionText(this, this.fwUpdateItem);
        // With a module spec already cached in AppContext, the rows are drawn at once. Otherwise
        // loadModuleSpec fetches the spec and calls updateViews only when the request returns 0.
        if (AppContext.getModuleSpec() != null) {
            updateViews();
        } else {
            loadModuleSpec();
        }
        // Feature 41 removes the wireless row in every work mode, so jumpAction's wireless branch
        // cannot be reached from this screen.
        if (AppContext.getRouterComm().isFeatureSupported(41)) {
            findViewById(IdRes.tiv_advanced_settings_wireless_setting).setVisibility(View.GONE);
        }
        TextImageViewItem modifyAdminPwdItem = (TextImageViewItem) findViewById(IdRes.tiv_advanced_settings_modify_router_admin_password);
        // A username type of 2 uses the "username and password" label; any other value keeps the
        // password-only label.
        if (AppContext.getRouterComm().getUsernameType(28) == 2) {
            modifyAdminPwdItem.setLeftText(getString(StringRes2.cloud_account_manage_modify_router_username_password));
        } else {
            modifyAdminPwdItem.setLeftText(getString(StringRes2.cloud_account_manage_modify_router_password));
        }
    }

    @Override
    protected void findViews(View view) {
        // initView, onResume, the receivers and updateViews all use these fields without null
        // checks, so they must be set before any of those run.
        this.contentLayout = (LinearLayout) findViewById(IdRes.layout_advanced_settings_all);
        this.loadingView = (LoadingView) findViewById(IdRes.lv_advanced_settings_loading_action);
        this.accountItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_advanced_settings_account);
        this.appSettingItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_advanced_settings_app_setting);
        this.fwUpdateItem = (DoubleTextImageViewItem) findViewById(IdRes.dtiv_advanced_settings_fw_update);
    }

    /**
     * Runs only when feature 36, 26 or 33 is supported. The task requests the sub-device list and
     * then stores getWifiSonList whatever the result; a non-zero result is only logged.
     */
    private void loadWifiSonList() {
        if (AppContext.getRouterComm().isFeatureSupported(36) || AppContext.getRouterComm().isFeatureSupported(26) || AppContext.getRouterComm().isFeatureSupported(33)) {
            LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(this);
            Runnable wifiSonRunnable = new Runnable() {
                @Override
                public void run() {
                    int wifiSonRet = RouterApi.requestWifiSonList();
                    TPRouterSettingsActivity.this.wifiSonList = RouterApi.getWifiSonList();
                    if (wifiSonRet != 0) {
                        LogUtil.error("get wifison list error.");
                        TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            };
            // The retry dialog gets the same runnable, so a retry repeats the whole request and
            // the store.
            loadingDialog.setRetryTask(wifiSonRunnable);
            AppExecutors.getInstance().execute(wifiSonRunnable);
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread; when called from the UI
     * thread, Android runs the body at once. Rows that no branch touches keep the visibility the
     * layout gave them.
     */
    private void updateViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TPRouterSettingsActivity.this.updateAccountInfo();
                // deviceMode 1 hides the account, LAN, support, custom and firmware rows with
                // their dividers. It shows config manage and mode change, and relabels the reboot
                // row with the repeater string.
                if (TPRouterSettingsActivity.this.deviceMode == 1) {
                    DialogUtil.setViewsVisibility(View.GONE, TPRouterSettingsActivity.this.findViewById(IdRes.advanced_settings_account_layout), TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_lan_setting), TPRouterSettingsActivity.this.findViewById(IdRes.advanced_settings_lan_setting_divider), TPRouterSettingsActivity.this.findViewById(IdRes.layout_advanced_settings_support), TPRouterSettingsActivity.this.findViewById(IdRes.layout_telecom_custom), TPRouterSettingsActivity.this.findViewById(IdRes.dtiv_advanced_settings_fw_update), TPRouterSettingsActivity.this.findViewById(IdRes.advanced_settings_fw_update_divider));
                    DialogUtil.setViewsVisibility(View.VISIBLE, TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_config_manage), TPRouterSettingsActivity.this.findViewById(IdRes.advanced_settings_config_manage_divider), TPRouterSettingsActivity.this.findViewById(IdRes.advanced_settings_reset_router_divider), TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_mode_change));
                    ((TextImageViewItem) TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_reboot_router)).setLeftText(TPRouterSettingsActivity.this.getString(StringRes2.advanced_settings_reboot_repeater));
                } else {
                    View hnatItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_hnat_setting);
                    View meshItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_mesh_setting);
                    View lightItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_light_setting);
                    View plcItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_plc_setting);
                    View fileShareSettingItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_file_share_setting);
                    View ipv6Item = TPRouterSettingsActivity.this.findViewById(IdRes.dtiv_advanced_settings_ipv6_setting);
                    View lineIpv6Setting = TPRouterSettingsActivity.this.findViewById(IdRes.line_advanced_settings_ipv6_setting);
                    View elinkItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_elink_setting);
                    View dhcpBridgeItem = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_dhcp_bridge_setting);
                    View lineHnatSetting = TPRouterSettingsActivity.this.findViewById(IdRes.line_advanced_settings_hnat_setting);
                    View lineMeshSetting = TPRouterSettingsActivity.this.findViewById(IdRes.line_advanced_settings_mesh_setting);
                    View lineLightSetting = TPRouterSettingsActivity.this.findViewById(IdRes.line_advanced_settings_light_setting);
                    View linePlcSetting = TPRouterSettingsActivity.this.findViewById(IdRes.line_advanced_settings_plc_setting);
                    View lineDhcpBridgeSetting = TPRouterSettingsActivity.this.findViewById(IdRes.line_advanced_settings_dhcp_bridge_setting);
                    View customTelecom = TPRouterSettingsActivity.this.findViewById(IdRes.layout_telecom_custom);
                    View layoutSupport = TPRouterSettingsActivity.this.findViewById(IdRes.layout_advanced_settings_support);
                    View lineResetRouter = TPRouterSettingsActivity.this.findViewById(IdRes.advanced_settings_reset_router_divider);
                    View modeChange = TPRouterSettingsActivity.this.findViewById(IdRes.tiv_advanced_settings_mode_change);
                    // In the non-1 mode, each feature check below only shows rows. The one
                    // exception is the DHCP bridge pair, which is hidden when feature 27 is
                    // present without feature 31.
                    if (AppContext.getRouterComm().isFeatureSupported(34)) {
                        DialogUtil.showViews(hnatItem, lineHnatSetting);
                    }
                    if (AppContext.getRouterComm().isFeatureSupported(27)) {
                        DialogUtil.showViews(elinkItem, customTelecom);
                        if (AppContext.getRouterComm().isFeatureSupported(31)) {
                            DialogUtil.showViews(dhcpBridgeItem, lineDhcpBridgeSetting);
                        } else {
                            DialogUtil.setViewsVisibility(View.GONE, dhcpBridgeItem, lineDhcpBridgeSetting);
                        }
                    }
                    if (AppContext.getRouterComm().isFeatureSupported(17)) {
                        DialogUtil.showViews(fileShareSettingItem);
                    }
                    if (AppContext.getRouterComm().isFeatureSupported(35)) {
                        DialogUtil.showViews(ipv6Item, lineIpv6Setting);
                    }
                    // Feature 18 shows both PLC and light only when feature 33 is absent. With 33,
                    // the next block shows PLC alone. For example, a router with 33 and 26 gets
                    // PLC from the 33 block and light from the 26 block.
                    if (AppContext.getRouterComm().isFeatureSupported(18) && !AppContext.getRouterComm().isFeatureSupported(33)) {
                        DialogUtil.showViews(plcItem, lightItem, linePlcSetting, lineLightSetting);
                    }
                    if (AppContext.getRouterComm().isFeatureSupported(33)) {
                        DialogUtil.showViews(plcItem, linePlcSetting);
                    }
                    if (AppContext.getRouterComm().isFeatureSupported(26)) {
                        DialogUtil.showViews(lightItem, lineLightSetting);
                    }
                    // Feature 36 shows the mesh row and also the light row, so the light row can
                    // come from feature 18, 26 or 36.
                    if (AppContext.getRouterComm().isFeatureSupported(36)) {
                        DialogUtil.showViews(meshItem, lineMeshSetting, lightItem, lineLightSetting);
                    }
                    if (AppContext.getRouterComm().isFeatureSupported(38)) {
                        DialogUtil.showViews(modeChange, lineResetRouter);
                    }
                    // Five items are passed with four lines, because the file-share item has no
                    // line. Its index 4 only matters when updateItemVisibility looks for the last
                    // visible item.
                    TPRouterSettingsActivity.this.updateItemVisibility(new View[]{hnatItem, meshItem, lightItem, plcItem, fileShareSettingItem}, new View[]{lineHnatSetting, lineMeshSetting, lineLightSetting, linePlcSetting}, layoutSupport);
                }
                TPRouterSettingsActivity.this.contentLayout.setVisibility(View.VISIBLE);
                TPRouterSettingsActivity.this.loadingView.hideLoading();
                // autoJump runs after the rows are shown, so a jump from the intent opens over a
                // complete menu.
                TPRouterSettingsActivity.this.autoJump();
            }
        });
    }

    /**
     * Fetches the LAN settings on the executor. When the result is 0, it stores the IP and
     * netmask, each converted by intToIp and joined by "/". On a non-zero result the stored value
     * is left as it was. onResume calls this one second after resuming.
     */
    private void refreshLanIp() {
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                final int lanRet = RouterApi.getLanSettings();
                TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lanRet == 0) {
                            AppPrefs.setLanAddress(StringUtil.intToIp(AppContext.getRouterComm().slpGetIntValue("network", "lan", "ipaddr").getIntValue()) + "/" + StringUtil.intToIp(AppContext.getRouterComm().slpGetIntValue("network", "lan", "netmask").getIntValue()));
                        }
                    }
                });
            }
        };
        AppExecutors.getInstance().execute(refreshRunnable);
    }

    /**
     * Picks the title-right icon from the stored new-message flag. Called from onResume and from
     * prefListener when that key changes.
     */
    private void updateMessageIcon() {
        if (AppPrefs.hasNewMessage()) {
            getTitleRightView().setBackgroundResource(DrawableRes2.setting_message_new);
        } else {
            getTitleRightView().setBackgroundResource(DrawableRes2.setting_message);
        }
    }

    /**
     * Quiet bind check used by onResume in local mode, with no progress or retry dialog. A result
     * of 0 reads bind_status: 0 gives state 2 (unbound), and any other value gives state 1 with
     * the bound username. A non-zero result gives state 3.
     */
    private void checkBindStatus() {
        Runnable checkBindRunnable = new Runnable() {
            @Override
            public void run() {
                final int bindRet = RouterApi.loadBindInfo();
                TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bindRet == 0) {
                            int bindStatus = AppContext.getRouterComm().slpGetIntValue("cloud_config", "device_status", "bind_status").getIntValue();
                            if (bindStatus == 0) {
                                // An empty array is enough, because state 2 does not read the
                                // result strings.
                                TPRouterSettingsActivity.this.setBindAccountState(2, new String[0]);
                                return;
                            } else {
                                TPRouterSettingsActivity.this.setBindAccountState(1, AppContext.getRouterComm().slpGetStringValue("cloud_config", "bind", "username").getStringValue());
                                return;
                            }
                        }
                        // For state 3, setBindAccountState sets the error resource text itself and
                        // does not read this string.
                        TPRouterSettingsActivity.this.setBindAccountState(3, StringUtil.getString(StringRes2.advanced_settings_get_bind_account_error));
                    }
                });
            }
        };
        AppExecutors.getInstance().execute(checkBindRunnable);
    }

    /**
     * Interactive version of checkBindStatus, started from the login-error dialog. It shows
     * progress on the UI thread before the blocking call and dismisses it afterwards. A result of
     * -1 opens the retry dialog, whose task is this same runnable, so a retry shows progress
     * again. Other non-zero results go to AppUtil.handleError and set state 3.
     */
    private void bindAccount() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(this, null);
        final LoadingDialog2 loadingDialog2 = DialogUtil.createRetryDialog(this);
        Runnable bindRunnable = new Runnable() {
            @Override
            public void run() {
                TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int bindRet = RouterApi.loadBindInfo();
                TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (bindRet == 0) {
                            int bindStatus = AppContext.getRouterComm().slpGetIntValue("cloud_config", "device_status", "bind_status").getIntValue();
                            if (bindStatus == 0) {
                                TPRouterSettingsActivity.this.setBindAccountState(2, new String[0]);
                                return;
                            } else {
                                TPRouterSettingsActivity.this.setBindAccountState(1, AppContext.getRouterComm().slpGetStringValue("cloud_config", "bind", "username").getStringValue());
                                return;
                            }
                        } else if (bindRet == -1) {
                            loadingDialog2.show();
                            return;
                        } else {
                            AppUtil.handleError(TPRouterSettingsActivity.this, bindRet);
                            TPRouterSettingsActivity.this.setBindAccountState(3, StringUtil.getString(StringRes2.advanced_settings_get_bind_account_error));
                        }
                    }
                });
            }
        };
        loadingDialog2.setRetryTask(bindRunnable);
        AppExecutors.getInstance().execute(bindRunnable);
    }

    /**
     * Same show, call and dismiss pattern as bindAccount. When the result is 0, it refreshes the
     * current device info and caches a ModuleSpecEntity that holds only app_version, so later
     * initView calls skip this load. -1 opens the retry dialog. Other codes show showErrorDialog,
     * which offers a retry or exit.
     */
    private void loadModuleSpec() {
        final LoadingDialog progressDialog = DialogUtil.createLoadingDialog(this, null);
        final LoadingDialog2 loadingDialog2 = DialogUtil.createRetryDialog(this);
        Runnable loadModuleSpecRunnable = new Runnable() {
            @Override
            public void run() {
                TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                final int moduleRet = RouterApi.requestModuleSpec();
                TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (moduleRet == 0) {
                            FeatureConfig config = AppContext.deviceManager.getCurrentDevice();
                            // fetchInfo is skipped only when there is no current device; the spec
                            // is cached and the rows are drawn either way.
                            if (config != null) {
                                config.fetchInfo();
                            }
                            ModuleSpecEntity spec = new ModuleSpecEntity();
                            spec.app_version = TPRouterSettingsActivity.this.routerConfig.slpGetStringValue("function", ConfigSchema.MODULE_SPEC, "app_version").getStringValue();
                            AppContext.setModuleSpec(spec);
                            TPRouterSettingsActivity.this.updateViews();
                        } else if (moduleRet == -1) {
                            loadingDialog2.show();
                        } else {
                            AppUtil.handleError(TPRouterSettingsActivity.this, moduleRet);
                            TPRouterSettingsActivity.this.showErrorDialog(StringUtil.getErrorMessage(moduleRet));
                        }
                    }
                });
            }
        };
        loadingDialog2.setRetryTask(loadModuleSpecRunnable);
        AppExecutors.getInstance().execute(loadModuleSpecRunnable);
    }

    /**
     * Treats a non-null cloud token as logged in. It then sets the online or offline icon, the
     * account name or "not logged in" text, and the login hint.
     */
    private void updateAccountInfo() {
        boolean online;
        ImageView onlineView = (ImageView) findViewById(IdRes.setting_account_online_iv);
        TextView cloudAccountTv = (TextView) findViewById(IdRes.setting_account_tv);
        TextView cloudAccountLoginTv = (TextView) findViewById(IdRes.setting_account_login_tv);
        if (AppPrefs.getCloudToken() != null) {
            online = true;
        } else {
            online = false;
        }
        if (online) {
            onlineView.setImageDrawable(getResources().getDrawable(DrawableRes2.id_online));
            cloudAccountTv.setText(AppPrefs.getAccount());
            cloudAccountLoginTv.setVisibility(View.GONE);
        } else {
            onlineView.setImageDrawable(getResources().getDrawable(DrawableRes2.id_offline));
            cloudAccountTv.setText(getString(StringRes2.not_login));
            cloudAccountLoginTv.setVisibility(View.VISIBLE);
        }
        // Only deviceMode 0 shows this layout. This is separate from
        // advanced_settings_account_layout, which updateViews hides in mode 1.
        findViewById(IdRes.setting_account_layout).setVisibility(this.deviceMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing in mode 1. jumpType 0 acts as a tap on the network settings row, and 1 opens
     * the firmware check. jumpType is not reset here, so every call with the same value repeats
     * the same jump.
     */
    private void autoJump() {
        if (this.deviceMode == 1) {
            return;
        }
        if (this.jumpType == 0) {
            jumpAction(findViewById(IdRes.tiv_advanced_settings_net_setting));
        } else if (this.jumpType == 1) {
            updateFirmware(findViewById(IdRes.dtiv_advanced_settings_fw_update));
        }
    }

    /**
     * Dispatches on the tapped view's id. hyfi starts as true and is set to false for reboot and
     * reset when deviceMode is not 1.
     */
    public void jumpAction(View view) {
        boolean hyfi = true;
        int viewId = view.getId();
        if (viewId == IdRes.tiv_advanced_settings_net_setting) {
            AppUtil.startActivity(this, RouterNetSettingsActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_hnat_setting) {
            AppUtil.startActivity(this, RouterHnatSettingActivity.class);
        } else if (viewId == IdRes.dtiv_advanced_settings_account) {
            // The tag holds the bind state from setBindAccountState, or 0 after onResume resets
            // it. 1 opens bind management with the shown username, 2 opens it without one, 3 shows
            // the error dialog with retry, and 0 shows a "still loading" toast.
            int tag = Integer.parseInt(this.accountItem.getTag().toString());
            if (tag == 1 || tag == 2) {
                Intent intent = new Intent(this, BindManagerActivity.class);
                if (tag == 1) {
                    intent.putExtra("username", this.accountItem.getRightTextView().getText().toString());
                }
                startActivity(intent);
            } else if (tag == 3) {
                showLoginErrorDialog(this.accountItem.getRightTextView().getText().toString());
            } else {
                ToastUtil.show(StringRes2.advanced_settings_get_bind_account_doing);
            }
        } else if (viewId == IdRes.tiv_advanced_settings_reboot_router) {
            // If feature 26, 36 or 33 is supported and at least one sub-device is known, the
            // reboot list screen opens. Otherwise it is a single reboot: for example, deviceMode 0
            // with an empty list calls rebootRouter(this, "-1", false).
            if ((AppContext.getRouterComm().isFeatureSupported(26) || AppContext.getRouterComm().isFeatureSupported(36) || AppContext.getRouterComm().isFeatureSupported(33)) && this.wifiSonList != null && this.wifiSonList.size() > 0) {
                RebootListActivity.start(this);
                return;
            }
            if (this.deviceMode != 1) {
                hyfi = false;
            }
            AppUtil.rebootRouter(this, "-1", hyfi);
        } else if (viewId == IdRes.tiv_advanced_settings_reset_router) {
            // A remote login always uses a single reset with hyfi false. This check comes before
            // the sub-device list check, so remote users never see the reset list.
            if (AppContext.isRemoteLogin()) {
                AppUtil.resetRouter(this, "-1", false);
                return;
            } else if ((AppContext.getRouterComm().isFeatureSupported(26) || AppContext.getRouterComm().isFeatureSupported(36) || AppContext.getRouterComm().isFeatureSupported(33)) && this.wifiSonList != null && this.wifiSonList.size() > 0) {
                ResetListActivity.start(this);
                return;
            } else {
                if (this.deviceMode != 1) {
                    hyfi = false;
                }
                AppUtil.resetRouter(this, "-1", hyfi);
            }
        } else if (viewId == IdRes.tiv_advanced_settings_dhcp_setting) {
            AppUtil.startActivity(this, RouterDHCPSettingsActivity.class);
        } else if (viewId == IdRes.dtiv_advanced_settings_ipv6_setting) {
            // IPv6 settings are refused for a remote login with a one-button notice. A local login
            // opens the IPv6 screen.
            if (AppContext.isRemoteLogin()) {
                final ConfirmDialog dialog = new ConfirmDialog(this.context);
                dialog.setMessage(getString(StringRes2.advanced_settings_ipv6_no_allow));
                dialog.setButtonCount(1);
                dialog.getSingleButton().setText(StringRes2.dialog_known);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            AppUtil.startActivity(this, TPRctIPV6Activity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_lan_setting) {
            AppUtil.startActivity(this, RouterLanSettingsActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_wireless_setting) {
            // Only when feature 40 is supported and the last read switch state is "off" does a
            // confirm dialog offer to turn Wi-Fi on. Otherwise the host Wi-Fi settings open
            // directly.
            if (AppContext.getRouterComm().isFeatureSupported(40) && this.wifiSwitchState.equals("off")) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessageRes(StringRes2.wlan_settings_open_wifi_switch_notice);
                dialog.getTitleView().setVisibility(View.GONE);
                dialog.getRightButton().setText(StringRes2.wlan_settings_open_wifi_switch);
                dialog.getRightButton().setTextColor(getResources().getColor(ColorRes2.main_color));
                dialog.getLeftButton().setText(StringRes2.common_cancel);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The dialog closes on either button. Only the right button starts the
                        // switch request.
                        if (view.getId() == dialog.getRightButton().getId()) {
                            // setWifiSwitch runs on the executor. On a
                            // non-zero result the dialog just closes and nothing else happens.
                            AppExecutors.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    final int switchRet = RouterApi.setWifiSwitch("on");
                                    TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (switchRet == 0) {
                                                // With feature 42, a non-zero dfs_wait_time shows a
                                                // countdown that opens host settings when it
                                                // completes, and zero opens them at once. Without
                                                // feature 42, the toast and open happen directly.
                                                if (AppContext.getRouterComm().isFeatureSupported(42)) {
                                                    int leftTime = AppContext.getRouterComm().slpGetIntValue("wireless", "null", "dfs_wait_time").getIntValue();
                                                    if (leftTime != 0) {
                                                        TPRouterSettingsActivity.this.showDfsWaitDialog(leftTime);
                                                        return;
                                                    } else {
                                                        ToastUtil.show(StringRes2.wlan_settings_wifi_opened);
                                                        AppUtil.startActivity(TPRouterSettingsActivity.this, RouterHostSettingsActivity.class);
                                                        return;
                                                    }
                                                }
                                                ToastUtil.show(StringRes2.wlan_settings_wifi_opened);
                                                AppUtil.startActivity(TPRouterSettingsActivity.this, RouterHostSettingsActivity.class);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
                return;
            }
            AppUtil.startActivity(this, RouterHostSettingsActivity.class);
        } else if (viewId == IdRes.dtiv_advanced_settings_app_setting) {
            // The stored new-app flag decides whether the about screen opens in its new-version
            // form.
            if (AppPrefs.hasNewApp()) {
                AboutActivity.startWithNewVersion(this);
            } else {
                AboutActivity.start(this);
            }
        } else if (viewId == IdRes.tiv_advanced_settings_file_share_setting) {
            // Feature 26 selects the sub-device file-share screen. Otherwise the cloud file-share
            // screen opens.
            if (AppContext.getRouterComm().isFeatureSupported(26)) {
                AppUtil.startActivity(this, WifiSonFileShareSettingsActivity.class);
            } else {
                AppUtil.startActivity(this, CloudFileShareSettings.class);
            }
        } else if (viewId == IdRes.tiv_advanced_settings_plc_setting) {
            // Feature 33 selects the PLC LED screen. Otherwise the plain PLC screen opens.
            if (AppContext.getRouterComm().isFeatureSupported(33)) {
                AppUtil.startActivity(this, HyfiPLCLedActivity.class);
            } else {
                AppUtil.startActivity(this, HyfiPLCActivity.class);
            }
        } else if (viewId == IdRes.tiv_advanced_settings_light_setting) {
            AppUtil.startActivity(this, HyfiLightActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_elink_setting) {
            AppUtil.startActivity(this, RouterElinkActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_dhcp_bridge_setting) {
            AppUtil.startActivity(this, RouterBridgeActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_mesh_setting) {
            AppUtil.startActivity(this, TPRctSettingMeshActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_config_manage) {
            AppUtil.startActivity(this, TPRctRepeaterConfigActivity.class);
        } else if (viewId == IdRes.tiv_advanced_settings_mode_change) {
            // Mode change is refused for a remote login with the same one-button notice pattern as
            // IPv6.
            if (AppContext.isRemoteLogin()) {
                final ConfirmDialog dialog = new ConfirmDialog(this.context);
                dialog.setMessage(getString(StringRes2.advanced_settings_mode_change_not_allow));
                dialog.setButtonCount(1);
                dialog.getSingleButton().setText(StringRes2.dialog_known);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            AppUtil.startActivity(this, TPRctRepeaterModeChangeActivity.class);
        }
    }

    /**
     * Updates wifiSwitchState on the UI thread only when the request returns 0. A failure keeps
     * the previous value, which starts as "on".
     */
    private void loadWifiSwitchState() {
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (RouterApi.requestWifiSwitch() == 0) {
                    TPRouterSettingsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TPRouterSettingsActivity.this.wifiSwitchState = AppContext.getRouterComm().slpGetStringValue("custom_wireless", "wifi_switch", "enable").getStringValue();
                            LogUtil.debug("TPRouterSettingsActivity", TPRouterSettingsActivity.this.wifiSwitchState);
                        }
                    });
                }
            }
        });
    }

    public void modifyAdminPwd(View view) {
        AppUtil.startActivity(this, ModifyAdminPwdActivity.class);
    }

    /**
     * Feature 26, 36 or 33 selects the host-and-extender firmware check. Otherwise the
     * single-device check opens.
     */
    public void updateFirmware(View view) {
        if (AppContext.getRouterComm().isFeatureSupported(26)
                || AppContext.getRouterComm().isFeatureSupported(36)
                || AppContext.getRouterComm().isFeatureSupported(33)) {
            startActivity(new Intent(this, RouterCheckFwVersionHostAndExtActivity.class));
            return;
        }
        startActivity(new Intent(this, RouterCheckFwVersionActivity.class));
    }

    // Sends the app to the home screen instead of closing this screen.
    @Override
    public void onBackPressed() {
        Intent i = new Intent("android.intent.action.MAIN");
        // This activity is not finished here; only the home screen is launched on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory("android.intent.category.HOME");
        startActivity(i);
    }

    /**
     * The title is formatted with the full wait and the countdown starts one lower. For example,
     * 60 seconds gives a title showing 60 and countdown text "59". On completion it dismisses,
     * shows the toast and opens host settings.
     */
    private void showDfsWaitDialog(int waitTimeSeconds) {
        final DfsDialog dialog = new DfsDialog(this, waitTimeSeconds);
        dialog.setTitleText(String.format(getResources().getString(StringRes2.setting_wireless_dfs_dialog_title), new Object[]{Integer.valueOf(waitTimeSeconds)}));
        dialog.setCountdownText(Integer.toString(waitTimeSeconds - 1));
        dialog.setOnCompleteListener(new DfsDialog.OnCompleteListener() {
            @Override
            public void onComplete() {
                dialog.dismiss();
                ToastUtil.show(StringRes2.wlan_settings_wifi_opened);
                AppUtil.startActivity(TPRouterSettingsActivity.this, RouterHostSettingsActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * Re-reads the extras but does not rebuild the rows. The flag defers autoJump to the onResume
     * that follows, when the new jumpType is used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
        this.pendingRefresh = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * FeedbackService is started only for a remote login, matching the stopService in onPause.
     * Both receivers require the given permission, so only senders that hold it are delivered.
     */
    @Override
    protected void onResume() {
        if (AppContext.isRemoteLogin()) {
            startService(new Intent(AppContext.getContext(), FeedbackService.class));
        }
        registerReceiver(this.pushReceiver, new IntentFilter("com.jaltatia.cloudapp.msgpush"), "com.jaltatia.permission.SEND_PUSH_MSG", null);
        registerReceiver(this.updateReceiver, new IntentFilter("com.jaltatia.cloudapp.update_indicator"), "com.jaltatia.permission.SEND_PUSH_MSG", null);
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            autoJump();
        }
        // Clears the account text and sets tag 0 before the bind state is loaded again, so a tap
        // in between shows the "still loading" toast.
        this.accountItem.setRightText(null);
        this.accountItem.setTag(Integer.valueOf(0));
        this.appSettingItem.getRightTextView().setVisibility(View.INVISIBLE);
        this.fwUpdateItem.getRightTextView().setVisibility(View.INVISIBLE);
        // A remote login shows the stored account as bound without asking the router, and checks
        // firmware by the current device's MAC. Local mode starts checkBindStatus and uses the
        // stored router MAC, with "" as its default.
        if (AppContext.isRemoteLogin()) {
            setBindAccountState(1, AppPrefs.getAccount());
            if (AppContext.currentDevice != null && AppContext.getMsgStore().hasNewFirmware(AppContext.currentDevice.getMac())) {
                DialogUtil.setRightTextVisibility(this, this.fwUpdateItem, View.VISIBLE);
            }
        } else {
            checkBindStatus();
            if (AppContext.getMsgStore().hasNewFirmware(AppPrefs.getRouterMac(""))) {
                DialogUtil.setRightTextVisibility(this, this.fwUpdateItem, View.VISIBLE);
            }
        }
        // The default of -1 makes the version check pass when no newest version is stored. If it
        // passes with no new-app flag, the feedback badge appears only for a remote login with new
        // feedback. For example, installed 120 against newest 125 takes the else branch and shows
        // the new-version text.
        if (AppUtil.getVersionCode(this) >= AppPrefs.getNewestVersionCode(-1) && !AppPrefs.hasNewApp()) {
            if (AppPrefs.hasNewFeedback() && AppContext.isRemoteLogin()) {
                DialogUtil.showNewFeedbackText(this, this.appSettingItem);
                DialogUtil.setRightTextVisibility(this, this.appSettingItem, View.VISIBLE);
            } else {
                DialogUtil.setRightTextVisibility(this, this.appSettingItem, View.INVISIBLE);
            }
        } else {
            DialogUtil.showNewVersionText(this, this.appSettingItem);
            DialogUtil.setRightTextVisibility(this, this.appSettingItem, View.VISIBLE);
        }
        // Posted on accountItem with a 1000 ms delay, so the LAN refresh starts one second after
        // resume.
        this.accountItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                TPRouterSettingsActivity.this.refreshLanIp();
            }
        }, 1000);
        LogUtil.info("onResume");
        super.onResume();
        // These run after super.onResume on every resume: the sub-device list is reloaded each
        // time, and the switch state is loaded only with feature 40.
        loadWifiSonList();
        updateMessageIcon();
        if (AppContext.getRouterComm().isFeatureSupported(40)) {
            loadWifiSwitchState();
        }
        AppPrefs.getPreferences().registerOnSharedPreferenceChangeListener(this.prefListener);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: stops the service for a remote login and unregisters both receivers.
        // The preference listener is removed after super.onPause.
        if (AppContext.isRemoteLogin()) {
            stopService(new Intent(AppContext.getContext(), FeedbackService.class));
        }
        unregisterReceiver(this.pushReceiver);
        unregisterReceiver(this.updateReceiver);
        super.onPause();
        AppPrefs.getPreferences().unregisterOnSharedPreferenceChangeListener(this.prefListener);
    }

    /**
     * Posted to the UI thread so background callers can use it. The tag stores the state for
     * jumpAction. State 1 shows result[0] and needs at least one string. States 2 and 3 use fixed
     * resource texts. Any other value only sets the tag.
     */
    private void setBindAccountState(final int state, final String... result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TPRouterSettingsActivity.this.accountItem.setTag(Integer.valueOf(state));
                switch (state) {
                    case 1:
                        TPRouterSettingsActivity.this.accountItem.setRightText(result[0]);
                        return;
                    case 2:
                        TPRouterSettingsActivity.this.accountItem.setRightText(StringRes2.advanced_settings_unbind_account);
                        return;
                    case 3:
                        TPRouterSettingsActivity.this.accountItem.setRightText(StringRes2.advanced_settings_get_bind_account_error);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Message style 1 is applied to the error text. The right button ("try again") reruns
     * bindAccount, and either button then dismisses the dialog.
     */
    private void showLoginErrorDialog(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog dialog = new ConfirmDialog(TPRouterSettingsActivity.this.context);
                dialog.setMessage(errorMessage);
                dialog.setMessageStyle(1);
                dialog.getLeftButton().setText(StringRes2.common_cancel);
                dialog.getRightButton().setText(StringRes2.common_try_again);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == dialog.getRightButton().getId()) {
                            TPRouterSettingsActivity.this.bindAccount();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shown when loading the module spec fails with a code other than -1. The right button reruns
     * loadModuleSpec. The left button ("exit") goes back to InitAppActivity with CLEAR_TOP and
     * finishes this activity.
     */
    private void showErrorDialog(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog dialog = new ConfirmDialog(TPRouterSettingsActivity.this.context);
                dialog.setMessage(errorMessage);
                dialog.setButtonCount(2);
                dialog.getLeftButton().setText(StringRes2.common_exit);
                dialog.getRightButton().setText(StringRes2.common_try_again);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (view.getId() == dialog.getRightButton().getId()) {
                            TPRouterSettingsActivity.this.loadModuleSpec();
                            return;
                        }
                        Intent i = new Intent(TPRouterSettingsActivity.this, InitAppActivity.class);
                        // Login type 8 is used for remote mode. Local mode first clears the login
                        // state and the account, then uses type 10.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (AppContext.isRemoteLogin()) {
                            i.putExtra("extra_login_type", 8);
                        } else {
                            AppContext.resetSession();
                            AppPrefs.clearAccount();
                            i.putExtra("extra_login_type", 10);
                        }
                        TPRouterSettingsActivity.this.startActivity(i);
                        TPRouterSettingsActivity.this.finish();
                    }
                });
                dialog.show();
            }
        });
    }

    // Shows the divider line after each visible item except the last visible one.
    private void updateItemVisibility(View[] item, View[] line, View divider) {
        // Collects the indices of visible items. If none are visible, it hides the group divider
        // and leaves the lines unchanged. If some are visible, the divider keeps its current
        // visibility.
        int i;
        ArrayList<Integer> visibleList = new ArrayList();
        for (i = 0; i < item.length; i++) {
            if (item[i].getVisibility() == View.VISIBLE) {
                visibleList.add(Integer.valueOf(i));
            }
        }
        if (visibleList.size() == 0) {
            divider.setVisibility(View.GONE);
            return;
        }
        i = 0;
        while (i < line.length) {
            if (!visibleList.contains(Integer.valueOf(i)) || i == visibleList.get(visibleList.size() - 1).intValue()) {
                line[i].setVisibility(View.GONE);
            } else {
                line[i].setVisibility(View.VISIBLE);
            }
            i++;
        }
    }
}
