/*
 * Lets the user view and change the router's LAN address settings (automatic or manual IP mode,
 * address, netmask) and then brings the app back in touch with the router once its address has
 * changed. loadData reads the current values into lanInfo, which is the baseline that
 * isSettingsChanged compares the edited fields against. Saving runs one of two paths. On Wi-Fi,
 * runSupportedTypeAction first finds the key of the phone's current network, and the handler's
 * START_COMMIT message then runs autoIpTask or manualIpTask. Off Wi-Fi, the task runs at once.
 * Both tasks end in commitTask, after which the handler polls the cloud or the LAN until the
 * router is found again.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.bean.LanInfoBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.RetryDialog;
import com.jaltatia.cloudrouter.widget.SingleChoiceDialog;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;
import app.core.base.validator.IpValidator;
import app.core.base.validator.NetmaskValidator;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import java.util.Arrays;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

/**
 * Router I/O runs on TaskExecutor worker threads, and each result is posted back with
 * runOnUiThread before any view or field is touched. The handler is created on the thread that
 * builds the activity, so its messages and delayed runnables also run there.
 */
public class RouterLanSettingsActivity extends BaseSectionActivity {
    /**
     * Shared router connection; slpGet* calls read values that the preceding RouterApi call left
     * in it.
     */
    final RouterComm routerConfig = AppContext.getRouterComm();
    private DoubleTextImageViewItem modeItem;

    private TPCommonEditTextCombine macEdit;
    private TPCommonEditTextCombine ipEdit;
    private TPCommonEditTextCombine netmaskEdit;

    private LoadingDialog loadingDialog;
    private LoadingView loadingView;
    private ErrorTryAgain errorView;

    /**
     * 1 means automatic (dynamic) mode and 0 means manual. It starts from the loaded setting and
     * changes when the user picks a mode in the chooser dialog or returns from a request-code-1
     * result.
     */
    private int ipMode;
    /**
     * Key of the Wi-Fi network the phone is on, filled in by runSupportedTypeAction and passed to
     * the reconnect dialog as "passwd". It is set to an empty string when no band's SSID matches.
     */
    private String wifiPassword;
    /**
     * Last known router values. It is null until a load succeeds, so isSettingsChanged reports no
     * change and saving does nothing before then.
     */
    private LanInfoBean lanInfo;

    /**
     * The SSID, BSSID and network id are captured once in initData and only when the phone is on
     * Wi-Fi. They are used to match the router's wireless sections and to rejoin the network after
     * the change.
     */
    private String ssid;
    private String bssid;
    private int wifiNetworkId;
    /**
     * Counts failed reachability probes since the last WIFI_DIFFERENT message; the tenth failure
     * stops polling.
     */
    private int retryCount;
    /**
     * Decided once in initData. True sends saves through the wireless-key lookup and the reconnect
     * dialog; false skips both.
     */
    private boolean isWifi = false;

    /**
     * Set by discoverCallback just before it sends DISCOVERY_SUCCESS, and read by the handler for
     * that message.
     */
    private ArrayList<RouterDiscoverDatagram> discoveredRouters;
    /**
     * Reused across polls and filled in place by CloudApi.getDeviceList.
     */
    private ArrayList<CloudDeviceInfoBean> cloudDevices;

    private boolean hasFeature19 = false;
    private boolean hasFeature20 = false;
    private boolean hasFeature21 = false;

    /**
     * One of the SUPPORT_TYPE_* values chosen from router feature flags in initData. It stays -1
     * when feature 21 is present without 19 or 20, and runSupportedTypeAction then only shows a
     * toast.
     */
    private int supportType = -1;

    private static final int SUPPORT_TYPE_18 = 0;
    private static final int SUPPORT_TYPE_19 = 1;
    private static final int SUPPORT_TYPE_20 = 2;
    private static final int SUPPORT_TYPE_21 = 3;
    private static final int SUPPORT_TYPE_22 = 4;
    private static final int OPERATION_OFFLINE = 5;

    /**
     * What codes for the handler's messages. START_COMMIT uses arg1 0 to proceed and 1 to show the
     * error text in obj.
     */
    private static final int START_COMMIT = 1;
    private static final int WIFI_DIFFERENT = 2;
    private static final int CHECK_CLOUD_DEVICE_GET_SUCCESS = 6;
    private static final int CHECK_CLOUD_DEVICE_GET_OFFLINE = 7;
    private static final int DISCOVERY_FAILED = 8;
    private static final int DISCOVERY_SUCCESS = 9;

    /**
     * These strings are stored in lanInfo.ip_mode; the router itself reports mode as the integer 1
     * for dynamic.
     */
    private static final String MODE_AUTO = "dynamic";
    private static final String MODE_MANUAL = "manual";

    private IpValidator ipValidator = new IpValidator();
    private NetmaskValidator netmaskValidator = new NetmaskValidator();

    @Override
    protected void setContentLayout() {
        setContentLayout(R.layout.activity_cloud_lan_settings);
    }

    @Override
    protected void initData() {
        // The network type is sampled only once here, so a later switch between Wi-Fi and mobile
        // data does not change which save path is taken.
        isWifi = (AppUtil.getNetworkType() == android.net.ConnectivityManager.TYPE_WIFI);

        if (isWifi) {
            // On Wi-Fi, WifiManager reports the SSID wrapped in quotes; showReconnectDialog strips
            // them later.
            WifiManager mWifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = mWifiMgr.getConnectionInfo();
            bssid = mWifiMgr.getConnectionInfo().getBSSID();
            ssid = info.getSSID();
            wifiNetworkId = info.getNetworkId();
        }

        // Feature flags map to supportType as follows: 21 and 20 give TYPE_22; 21 and 19 give
        // TYPE_20; 21 alone is rejected with a toast. Without 21: 20 gives TYPE_21, 19 gives
        // TYPE_19, and neither gives TYPE_18. For example, flags {19, 21} select TYPE_20, whose
        // lookup reads wlan_bs or wlan_host_2g and wlan_host_5g.
        hasFeature19 = routerConfig.isFeatureSupported(19);
        hasFeature20 = routerConfig.isFeatureSupported(20);
        hasFeature21 = routerConfig.isFeatureSupported(21);
        if (hasFeature21) {
            if (hasFeature20) {
                supportType = SUPPORT_TYPE_22;
            } else if (hasFeature19) {
                supportType = SUPPORT_TYPE_20;
            } else {
                ToastUtil.show("Support Type Error");
            }
        } else {
            if (hasFeature20) {
                supportType = SUPPORT_TYPE_21;
            } else if (hasFeature19) {
                supportType = SUPPORT_TYPE_19;
            } else {
                supportType = SUPPORT_TYPE_18;
            }
        }
    }

    @Override
    protected void findViews(View parent) {
        ipEdit = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_lan_settings_ip);
        macEdit = (TPCommonEditTextCombine) findViewById(R.id.tv_cloud_lan_settings_mac);
        netmaskEdit = (TPCommonEditTextCombine) findViewById(R.id.et_cloud_lan_settings_netmask);

        modeItem = (DoubleTextImageViewItem) findViewById(R.id.dtiv_cloud_lan_setting_param);

        loadingView = (LoadingView) findViewById(R.id.lv_cloud_lan_setting_loading_action);
        errorView = (ErrorTryAgain) findViewById(R.id.eta_cloud_lan_setting_error);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.lan_settings_name);
        initTitleBar();

        // Save stays hidden until loadData succeeds, so nothing can be committed before lanInfo
        // exists.
        getRightButton().setText(R.string.title_bar_save);
        getRightButton().setVisibility(View.GONE);

        // Sets up hints, colours and live validation for all three fields; the MAC field is also
        // made read-only inside getFieldHint.
        setupEditFields(ipEdit, macEdit, netmaskEdit);
    }

    @Override
    protected void loadData() {
        // Fetches the LAN settings on a worker thread and fills the form on the UI thread. The
        // same runnable is handed to the retry dialog, so a retry repeats the whole fetch.
        loadingView.startLoading(this);

        final RetryDialog waitingDialog = DialogUtil.createRetryDialog(activity);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Blocking router call. On success it leaves the network values in routerConfig,
                // which the slpGet* reads below pick up.
                final int rspCode = RouterApi.getLanSettings();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.stopLoading();

                        if (rspCode == 0){
                            getRightButton().setVisibility(View.VISIBLE);
                            lanInfo = new LanInfoBean();
                            // The IP and netmask arrive as integers turned into dotted text by
                            // StringUtil.intToIp. The MAC arrives as a long formatted by
                            // AppUtil.formatMacAddress.
                            lanInfo.ipaddr = StringUtil.intToIp(routerConfig.slpGetIntValue("network", "", "ipaddr").getIntValue());
                            lanInfo.macaddr = AppUtil.formatMacAddress(routerConfig.slpGetLongValue("network", "", "macaddr").getLongValue());
                            lanInfo.netmask = StringUtil.intToIp(routerConfig.slpGetIntValue("network", "", "netmask").getIntValue());
                            // Any value other than 1 is treated as manual.
                            int auto = routerConfig.slpGetIntValue("network", "", "ip_mode").getIntValue();
                            if (auto == 1) {
                                lanInfo.ip_mode = MODE_AUTO;
                            } else {
                                lanInfo.ip_mode = MODE_MANUAL;
                            }

                            ipEdit.setText(lanInfo.ipaddr);
                            macEdit.setText(lanInfo.macaddr);
                            netmaskEdit.setText(lanInfo.netmask);

                            // Automatic is the default here and is switched to manual only when
                            // the stored mode says so, which keeps ipMode and the label in step
                            // with lanInfo.
                            ipMode = 1;
                            modeItem.setRightText(R.string.lan_settings_mode_auto);

                            if (lanInfo.ip_mode.equals(MODE_MANUAL)) {
                                ipMode = 0;
                                modeItem.setRightText(R.string.lan_settings_mode_manual);
                            }

                            // Applies the read-only or editable look that matches the mode just
                            // loaded.
                            updateFieldsByMode();
                        } else {
                            // A -1 response opens the retry dialog. Any other failure goes to
                            // AppUtil.handleErrorCode and then to the error view, whose click
                            // reloads.
                            if (rspCode == -1) {
                                waitingDialog.show();
                            } else {
                                AppUtil.handleErrorCode(activity, rspCode);
                                getRightButton().setVisibility(View.GONE);
                                errorView.setErrorText(RouterLanSettingsActivity.this, StringUtil.getErrorMessage(rspCode));
                                errorView.show();
                            }
                        }
                    }
                });
            }
        };
        waitingDialog.setRetryTask(task);
        // Starts the first attempt; later attempts come from the retry dialog or the error view.
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    protected void bindListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Save rules: nothing changed gives a tip. In automatic mode, no field validation is
        // needed. In manual mode, both the IP and the netmask must give an empty validation error,
        // or the click does nothing. Wi-Fi saves first look up the network key, and other saves go
        // straight to the set task.
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSettingsChanged()) {
                    DialogUtil.showTip(RouterLanSettingsActivity.this, R.string.lan_settings_not_change);
                    return;
                } else {
                    if (ipMode == 1) {
                        if (isWifi) {
                            runSupportedTypeAction();
                        } else {
                            TaskExecutor.getInstance().execute(autoIpTask);
                        }
                    } else {
                        // A null or empty result from getValidationError means the field is valid.
                        if (TextUtils.isEmpty(getValidationError(ipEdit)) && TextUtils.isEmpty(getValidationError(netmaskEdit))) {
                            if (isWifi) {
                                runSupportedTypeAction();
                            } else {
                                TaskExecutor.getInstance().execute(manualIpTask);
                            }
                        }
                    }
                }
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                errorView.hide();
            }
        });
    }

    /**
     * Each case follows the same pattern. It fetches the wireless config with the RouterApi call
     * for its support type, then compares the phone's SSID with each candidate section in turn and
     * takes the key of the first match. It then sends START_COMMIT with arg1 0 so the LAN change
     * goes ahead. The RouterApi call runs on a worker thread, but showLoading and hideLoading post
     * to the UI thread, so they can be called from there.
     */
    private void runSupportedTypeAction() {
        switch (supportType) {
            // With bs_enable set to 1, only the wlan_bs section is checked. Otherwise the order is
            // 2.4 GHz host, then wlan_host_5g_1, then wlan_host_5g_4.
            case SUPPORT_TYPE_22: {
                final RetryDialog supportDialog = DialogUtil.createRetryDialog(activity);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showLoading(R.string.lan_settings_doing);
                        final int rsp = RouterApi.getWirelessTriBandSteering();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rsp == 0) {
                                    int bsEnable = AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue();
                                    if (bsEnable == 1) {
                                        String bsSsid = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue();
                                        // isSameSsid is called with the flags false and true in
                                        // every comparison here; the quoted SSID from WifiManager
                                        // is compared with the router's value.
                                        if (StringUtil.isSameSsid(bsSsid, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key").getStringValue();
                                        }
                                    } else {
                                        String ssid2G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssid2G, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else {
                                            String ssid5G_1 = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(ssid5G_1, ssid, false, true)) {
                                                wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                            } else {
                                                String ssid5G_2 = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue();
                                                if (StringUtil.isSameSsid(ssid5G_2, ssid, false, true)) {
                                                    wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                                }
                                            }
                                        }
                                    }
                                    // No matching section leaves wifiPassword null, so it is
                                    // replaced by an empty string before the commit.
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }

                                    // arg1 0 tells the handler to run manualIpTask or autoIpTask
                                    // according to ipMode at the moment the message is handled.
                                    Message message = new Message();
                                    message.what = START_COMMIT;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                } else if (rsp == -1) {
                                    hideLoading();
                                    supportDialog.show();
                                } else {
                                    ErrorCodeRsp rspCode = new ErrorCodeRsp();
                                    rspCode.error_code = rsp;
                                    // If AppUtil.handleErrorRsp does not deal with the code
                                    // itself, START_COMMIT is sent with arg1 1 and the error text,
                                    // and the handler shows it as a toast instead of committing.
                                    if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspCode)) {
                                        Message message = new Message();
                                        message.what = START_COMMIT;
                                        message.arg1 = 1;
                                        message.obj = StringUtil.getErrorMessage(rsp);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                supportDialog.setRetryTask(runnable);
                TaskExecutor.getInstance().execute(runnable);
                break;
            }
            // Same as TYPE_22 without the wlan_bs branch: 2.4 GHz host, then wlan_host_5g_1, then
            // wlan_host_5g_4.
            case SUPPORT_TYPE_21: {
                final RetryDialog supportDialog = DialogUtil.createRetryDialog(activity);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showLoading(R.string.lan_settings_doing);
                        final int rsp = RouterApi.getWirelessTriBand();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rsp == 0) {
                                    String ssid2G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                    if (StringUtil.isSameSsid(ssid2G, ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else {
                                        String ssid5G_1 = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssid5G_1, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                        } else {
                                            String ssid5G_2 = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(ssid5G_2, ssid, false, true)) {
                                                wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                            }
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }

                                    Message message = new Message();
                                    message.what = START_COMMIT;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                } else if (rsp == -1) {
                                    hideLoading();
                                    supportDialog.show();
                                } else {
                                    ErrorCodeRsp rspCode = new ErrorCodeRsp();
                                    rspCode.error_code = rsp;
                                    if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspCode)) {
                                        Message message = new Message();
                                        message.what = START_COMMIT;
                                        message.arg1 = 1;
                                        message.obj = StringUtil.getErrorMessage(rsp);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                supportDialog.setRetryTask(runnable);
                TaskExecutor.getInstance().execute(runnable);
                break;
            }
            // Uses a single wlan_host_5g section. When bs_enable is 1, only wlan_bs is checked;
            // otherwise 2.4 GHz is checked, then 5 GHz.
            case SUPPORT_TYPE_20: {
                final RetryDialog supportDialog = DialogUtil.createRetryDialog(activity);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showLoading(R.string.lan_settings_doing);
                        final int rsp = RouterApi.getWirelessDualBandSteering();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rsp == 0) {
                                    int bsEnable = AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue();
                                    if (bsEnable == 1) {
                                        String bsSsid = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(bsSsid, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key").getStringValue();
                                        }
                                    } else {
                                        String ssid2G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssid2G, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else {
                                            String ssid5G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(ssid5G, ssid, false, true)) {
                                                wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                            }
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }

                                    Message message = new Message();
                                    message.what = START_COMMIT;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                } else if (rsp == -1) {
                                    hideLoading();
                                    supportDialog.show();
                                } else {
                                    ErrorCodeRsp rspCode = new ErrorCodeRsp();
                                    rspCode.error_code = rsp;
                                    if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspCode)) {
                                        Message message = new Message();
                                        message.what = START_COMMIT;
                                        message.arg1 = 1;
                                        message.obj = StringUtil.getErrorMessage(rsp);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                supportDialog.setRetryTask(runnable);
                TaskExecutor.getInstance().execute(runnable);
                break;
            }
            // 2.4 GHz host section first, then the single wlan_host_5g section, with no wlan_bs
            // check.
            case SUPPORT_TYPE_19: {
                final RetryDialog supportDialog = DialogUtil.createRetryDialog(activity);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showLoading(R.string.lan_settings_doing);
                        final int rsp = RouterApi.getWirelessDualBand();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rsp == 0) {
                                    String ssid2G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                    if (StringUtil.isSameSsid(ssid2G, ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else {
                                        String ssid5G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssid5G, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }

                                    Message message = new Message();
                                    message.what = START_COMMIT;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                } else if (rsp == -1) {
                                    hideLoading();
                                    supportDialog.show();
                                } else {
                                    ErrorCodeRsp rspCode = new ErrorCodeRsp();
                                    rspCode.error_code = rsp;
                                    if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspCode)) {
                                        Message message = new Message();
                                        message.what = START_COMMIT;
                                        message.arg1 = 1;
                                        message.obj = StringUtil.getErrorMessage(rsp);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                supportDialog.setRetryTask(runnable);
                TaskExecutor.getInstance().execute(runnable);
                break;
            }
            // Only the 2.4 GHz host section is checked, so a phone on any other network commits
            // with an empty key.
            case SUPPORT_TYPE_18: {
                final RetryDialog supportDialog = DialogUtil.createRetryDialog(activity);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showLoading(R.string.lan_settings_doing);
                        final int rsp = RouterApi.getWireless2g();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rsp == 0) {
                                    String ssid2G = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                    if (StringUtil.isSameSsid(ssid2G, ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }

                                    Message message = new Message();
                                    message.what = START_COMMIT;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                } else if (rsp == -1) {
                                    hideLoading();
                                    supportDialog.show();
                                } else {
                                    ErrorCodeRsp rspCode = new ErrorCodeRsp();
                                    rspCode.error_code = rsp;
                                    if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspCode)) {
                                        Message message = new Message();
                                        message.what = START_COMMIT;
                                        message.arg1 = 1;
                                        message.obj = StringUtil.getErrorMessage(rsp);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                supportDialog.setRetryTask(runnable);
                TaskExecutor.getInstance().execute(runnable);
                break;
            }
            // Reached when supportType stayed -1 in initData.
            default: {
                ToastUtil.show("Support Type Error");
                break;
            }
        }
    }

    /**
     * Runs only on the Wi-Fi path, 2 s after a successful commit. offlineTime is the wait reported
     * by the router, or 3 when the commit returned -1.
     */
    private void showReconnectDialog(int offlineTime) {
        Bundle infoBundle = new Bundle();
        infoBundle.putInt("reconnect_type", OPERATION_OFFLINE);
        String ssidLast = ssid;
        // the system reports the SSID wrapped in quotes
        if (StringUtil.isQuoted(ssidLast)) {
            ssidLast = ssidLast.substring(1, ssidLast.length() - 1);
        }
        infoBundle.putString("ssid", ssidLast);
        // Hands over everything needed to rejoin the same network: the bare SSID, key, network id,
        // BSSID, and how long the router is expected to be offline.
        infoBundle.putString("passwd", wifiPassword);
        infoBundle.putInt("wifimanager_netid", wifiNetworkId);
        infoBundle.putInt("offline_time", offlineTime);
        infoBundle.putString("bssid", bssid);
        final ReconnectDialogFragment dialog = ReconnectDialogFragment.showReconnectDialog(this, ReconnectDialogFragment.TAG, infoBundle);
        // Only a cancelled reconnect sends the user to the main page; other dismissals leave them
        // here.
        dialog.setDismissListener(new BaseProgressDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                if (dialog.cancelled) {
                    AppUtil.enterMainPage(RouterLanSettingsActivity.this);
                }
            }
        });
    }

    /**
     * Drives the steps after the commit. WIFI_DIFFERENT starts a probe loop, each probe reports
     * success or failure back here, and failures reschedule another probe 1 s later until ten have
     * failed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_COMMIT:
                    // arg1 0 proceeds with the LAN change; arg1 1 means the wireless lookup failed
                    // and obj holds the message to show.
                    if (msg.arg1 == 0) {
                        if (ipMode == 0) {
                            TaskExecutor.getInstance().execute(manualIpTask);
                        } else {
                            TaskExecutor.getInstance().execute(autoIpTask);
                        }
                    } else {
                        hideLoading();
                        ToastUtil.show(msg.obj.toString());
                    }
                    break;
                case WIFI_DIFFERENT:
                    // Resets the failure count, so each new loop gets ten attempts. Remote logins
                    // poll the cloud device list, and local logins search the LAN for the router.
                    retryCount = 0;
                    if (AppContext.isRemoteLogin()) {
                        showLoading(R.string.router_reboot_wifi_device_check_online);
                        checkCloudDeviceOnline();
                    } else {
                        showLoading(R.string.router_reboot_wifi_discovering);
                        discoverRouterOnLan();
                    }
                    break;
                // Both failure kinds share one counter. With the first probe sent at
                // WIFI_DIFFERENT and one more 1 s after each failure, the tenth failure stops the
                // loop: ten probes over about nine seconds plus probe time.
                case CHECK_CLOUD_DEVICE_GET_OFFLINE:
                case DISCOVERY_FAILED:
                    retryCount++;
                    // The final dialog cannot be cancelled, and its only button leaves the page:
                    // to the main page for remote logins, or to the device list otherwise.
                    if (retryCount == 10) {
                        hideLoading();
                        final ConfirmDialog dialog = new ConfirmDialog(RouterLanSettingsActivity.this);
                        dialog.setCancelable(false);
                        if (AppContext.isRemoteLogin()) {
                            dialog.setTitleRes(R.string.router_reboot_wifi_device_offline);
                        } else {
                            dialog.setTitleRes(R.string.discover_not_find_router);
                        }
                        dialog.setStyle(1);
                        dialog.setButtonCount(1);
                        dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (AppContext.isRemoteLogin()) {
                                    AppUtil.enterMainPage(RouterLanSettingsActivity.this);
                                } else {
                                    AppNavigator.goToDeviceList(RouterLanSettingsActivity.this);
                                }
                            }
                        });
                        dialog.show();
                        return false;
                    }
                    // Each retry reads isRemoteLogin again, so the probe kind follows the current
                    // login state.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AppContext.isRemoteLogin()) {
                                checkCloudDeviceOnline();
                            } else {
                                discoverRouterOnLan();
                            }
                        }
                    }, 1000);

                    break;
                // The router is back online in the cloud, so the form is reloaded to show the
                // values now in effect.
                case CHECK_CLOUD_DEVICE_GET_SUCCESS:
                    hideLoading();
                    ToastUtil.showToast(R.string.lan_settings_doing_success);
                    loadData();
                    break;
                case DISCOVERY_SUCCESS:
                    // Compares the stored router MAC against each discovered router and saves
                    // every match. With no stored MAC nothing can match, and the handler goes on
                    // to DISCOVERY_FAILED.
                    String getMac = AppPrefs.getRouterMac(null);
                    boolean isFound = false;
                    for (RouterDiscoverDatagram dicoveredRouter : discoveredRouters) {
                        if (getMac == null || !StringUtil.isSame(getMac, dicoveredRouter.mac)) {
                            continue;
                        }
                        AppPrefs.saveRouter(dicoveredRouter);
                        isFound = true;
                    }
                    // A match leads to the login screen after 2 s. No match counts as one failed
                    // probe, with the same retry limit as the cloud path.
                    if (isFound) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                AppUtil.exitToLogin(RouterLanSettingsActivity.this);
                            }
                        }, 2000);
                    } else {
                        handler.sendEmptyMessage(DISCOVERY_FAILED);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Runs one cloud poll on a worker thread and turns its outcome into
     * CHECK_CLOUD_DEVICE_GET_SUCCESS or CHECK_CLOUD_DEVICE_GET_OFFLINE.
     */
    private void checkCloudDeviceOnline() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> params = new ArrayList<>();
                params.addAll(Arrays.asList(ConfigSchema.DEVICE_PARAMS));
                // The list is created on the first poll and then reused, with
                // CloudApi.getDeviceList filling it in place.
                if (cloudDevices == null) {
                    cloudDevices = new ArrayList<>();
                }
                final int rsp = CloudApi.getDeviceList("", params, cloudDevices);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rsp == 0) {
                            boolean found = false;
                            for (CloudDeviceInfoBean bean : cloudDevices) {
                                // The device is matched by MAC against AppContext.currentDevice.
                                // Only status 1 counts as online, and the loop stops at the first
                                // match.
                                if (StringUtil.isSame(bean.deviceMac, AppContext.currentDevice.deviceMac)) {
                                    found = true;
                                    if (bean.status == 1) { //online
                                        handler.sendEmptyMessage(CHECK_CLOUD_DEVICE_GET_SUCCESS);
                                    } else {
                                        handler.sendEmptyMessage(CHECK_CLOUD_DEVICE_GET_OFFLINE);
                                    }
                                    break;
                                }
                            }
                            // A device missing from the list is treated as offline, so it uses one
                            // retry.
                            if (!found) {
                                handler.sendEmptyMessage(CHECK_CLOUD_DEVICE_GET_OFFLINE);
                            }
                        } else if (rsp == -1) {
                            // A -1 result also counts as offline, so the loop keeps trying.
                            handler.sendEmptyMessage(CHECK_CLOUD_DEVICE_GET_OFFLINE);
                        } else {
                            // When AppUtil.handleCloudError handles the code itself, no message is
                            // sent and the polling loop stops here.
                            if (!AppUtil.handleCloudError(activity, rsp)) {
                                handler.sendEmptyMessage(CHECK_CLOUD_DEVICE_GET_OFFLINE);
                            }
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Starts one LAN discovery, which reports back through discoverCallback. Without an active
     * Wi-Fi connection it fails straight away, which uses one retry.
     */
    private void discoverRouterOnLan() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The phone's own Wi-Fi IPv4 address, converted with intToIp, is the target passed to
            // RouterDiscoverApi.discover.
            String dstIp = StringUtil.intToIp(wifiInfo.getIpAddress());
            RouterDiscoverApi.discover(dstIp, discoverCallback);
        } else {
            handler.sendEmptyMessage(DISCOVERY_FAILED);
        }
    }

    /**
     * Turns discovery results into handler messages: an error shows its text and counts as a
     * failed probe, and a result stores the list for DISCOVERY_SUCCESS.
     */
    private DiscoverCallback discoverCallback = new DiscoverCallback() {
        @Override
        public void onError(TPException ex) {
            ToastUtil.show(ex.getMessage());
            handler.sendEmptyMessage(DISCOVERY_FAILED);
        }

        @Override
        public void onResult(ArrayList<RouterDiscoverDatagram> discovereds) {
            discoveredRouters = discovereds;
            handler.sendEmptyMessage(DISCOVERY_SUCCESS);
        }
    };

    /**
     * Posts to the UI thread, so it can be called from worker threads. Clearing the field makes
     * the next showLoading build a new dialog.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * Keeps a single loading dialog. Later calls only change its message and show it again if
     * hidden, so successive steps share one dialog.
     */
    private void showLoading(final int strId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(RouterLanSettingsActivity.this, true);
                }
                loadingDialog.setMessage(strId);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    private boolean isSettingsChanged() {
        if (lanInfo == null) {
            return false;
        }
        boolean result = false;
        // A changed mode is always a change, even when the IP and netmask text are the same.
        if (!StringUtil.isEqual(lanInfo.ip_mode, (ipMode == 0) ? MODE_MANUAL : MODE_AUTO)) {
            return true;
        }
        if (ipMode == 1) {
            return false;
        }

        // Plain text comparison against the baseline, so retyping the same address is not a
        // change.
        result |= !StringUtil.isEqual(lanInfo.ipaddr, ipEdit.getText());
        result |= !StringUtil.isEqual(lanInfo.netmask, netmaskEdit.getText());
        return result;
    }

    /**
     * Submitted through TaskExecutor, so its body runs on a worker thread and starts the actual
     * commit in a second task. The commit causes the router to apply the new address, so the app
     * then drops or waits out its connection.
     */
    private Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            // Clears all of this app's notifications before the commit starts.
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mManager.cancelAll();

            showLoading(R.string.lan_settings_doing);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    final int rspCode = RouterApi.commitSettings();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both 0 and -1 lead to the reconnect path; only other codes are
                            // reported as errors.
                            if (rspCode == 0 || rspCode == -1) {
                                // For local logins the session and saved router are cleared,
                                // because the old address and session no longer apply after the
                                // change.
                                resetRouterSession();

                                showLoading(R.string.lan_settings_wait_doing);
                                // On 0 the router's own wait_time, in seconds, is used; on -1 it
                                // falls back to 3. For example, a wait_time of 60 delays the LAN
                                // probe loop by 60000 ms.
                                final int waitTime = (rspCode == 0) ? routerConfig.slpGetIntValue("network", "null", "wait_time").getIntValue() : 3;

                                // Wi-Fi users get the reconnect dialog after 2 s. Others wait the
                                // full time, then start the WIFI_DIFFERENT probe loop.
                                if (isWifi) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            showReconnectDialog(waitTime);
                                        }
                                    }, 2000);
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(WIFI_DIFFERENT);
                                        }
                                    }, waitTime * 1000);
                                }

                                // Moves the baseline to the values just committed, so
                                // isSettingsChanged and the back-button prompt compare against the
                                // new settings.
                                if (lanInfo != null) {
                                    lanInfo.ip_mode = (ipMode == 0) ? MODE_MANUAL : MODE_AUTO;
                                    lanInfo.ipaddr = ipEdit.getText();
                                    lanInfo.netmask = netmaskEdit.getText();
                                }
                            } else {
                                hideLoading();
                                ErrorCodeRsp rspTemp = new ErrorCodeRsp();
                                rspTemp.error_code = rspCode;
                                if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspTemp)) {
                                    ToastUtil.show(StringUtil.getErrorMessage(rspTemp.error_code));
                                }
                            }
                        }
                    });
                }
            };
            TaskExecutor.getInstance().execute(task);
        }
    };

    /**
     * Remote logins keep their session, because they reach the router through the cloud rather
     * than by its LAN address.
     */
    private void resetRouterSession() {
        if (!AppContext.isRemoteLogin()) {
            AppContext.resetSession();
            AppPrefs.clearRouter();
        }
    }

    /**
     * Switches the router to dynamic mode, then commits on success. Like manualIpTask, it runs on
     * the executor and starts its blocking call in a further task.
     */
    private Runnable autoIpTask = new Runnable() {
        @Override
        public void run() {
            showLoading(R.string.lan_settings_doing);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    final int rspCode = RouterApi.setLanDynamic();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rspCode == 0) {
                                TaskExecutor.getInstance().execute(commitTask);
                            } else if (rspCode == -1) {
                                // On -1 a relogin dialog is shown. Its retry task is chosen by the
                                // current ipMode, not by which task failed.
                                hideLoading();
                                if (ipMode == 1) {
                                    AppUtil.showReloginDialog(RouterLanSettingsActivity.this, 2, null, autoIpTask);
                                } else {
                                    AppUtil.showReloginDialog(RouterLanSettingsActivity.this, 2, null, manualIpTask);
                                }
                            } else {
                                hideLoading();
                                ErrorCodeRsp rspTemp = new ErrorCodeRsp();
                                rspTemp.error_code = rspCode;
                                if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspTemp)) {
                                    ToastUtil.show(StringUtil.getErrorMessage(rspTemp.error_code));
                                }
                            }
                        }
                    });
                }
            };
            TaskExecutor.getInstance().execute(task);
        }
    };

    /**
     * Sends the typed IP and netmask as integers from AppUtil.ipToInt and then commits on success.
     * The save handler only lets valid text reach here, except through the retry paths.
     */
    private Runnable manualIpTask = new Runnable() {
        @Override
        public void run() {
            showLoading(R.string.lan_settings_doing);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The field text is read on the worker thread at the time of the call, so
                    // edits made while it waits are what get sent.
                    final int rspCode = RouterApi.setLanStatic(AppUtil.ipToInt(ipEdit.getText()), AppUtil.ipToInt(netmaskEdit.getText()));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rspCode == 0) {
                                TaskExecutor.getInstance().execute(commitTask);
                            } else if (rspCode == -1) {
                                hideLoading();
                                if (ipMode == 1) {
                                    AppUtil.showReloginDialog(RouterLanSettingsActivity.this, 2, null, autoIpTask);
                                } else {
                                    AppUtil.showReloginDialog(RouterLanSettingsActivity.this, 2, null, manualIpTask);
                                }
                            } else {
                                hideLoading();
                                ErrorCodeRsp rspTemp = new ErrorCodeRsp();
                                rspTemp.error_code = rspCode;
                                if (!AppUtil.handleErrorRsp(RouterLanSettingsActivity.this, rspTemp)) {
                                    ToastUtil.show(StringUtil.getErrorMessage(rspTemp.error_code));
                                }
                            }
                        }
                    });
                }
            };
            TaskExecutor.getInstance().execute(task);
        }
    };

    /**
     * Manual mode left-aligns all three fields and makes the IP and netmask editable. Automatic
     * mode right-aligns them and disables the IP and netmask. The MAC field stays disabled either
     * way, set in getFieldHint.
     */
    private void updateFieldsByMode() {
        boolean isManual = (ipMode == 0);
        macEdit.getClearEditText().setGravity(isManual ? (Gravity.CENTER_VERTICAL | Gravity.START) : (Gravity.CENTER_VERTICAL | Gravity.END));
        ipEdit.getClearEditText().setGravity(isManual ? (Gravity.CENTER_VERTICAL | Gravity.START) : (Gravity.CENTER_VERTICAL | Gravity.END));
        netmaskEdit.getClearEditText().setGravity(isManual ? (Gravity.CENTER_VERTICAL | Gravity.START) : (Gravity.CENTER_VERTICAL | Gravity.END));

        ipEdit.getClearEditText().setEnabled(isManual);
        netmaskEdit.getClearEditText().setEnabled(isManual);
    }

    /**
     * Public with a View parameter, so it can be bound as a click handler. It offers automatic and
     * manual, in that order, in a single-choice dialog.
     */
    public void jumpAction(View view) {
        ArrayList<String> mode = new ArrayList<>();
        mode.add(getString(R.string.lan_settings_mode_auto));
        mode.add(getString(R.string.lan_settings_mode_manual));

        final SingleChoiceDialog dialog = SingleChoiceDialog.newInstance(this, SingleChoiceDialog.MODE_DEFAULT, mode);
        dialog.showTitle(true, getString(R.string.advanced_settings_lan_setting));
        dialog.setChoiceListener(new SingleChoiceDialog.ChoiceListener() {
            @Override
            public void onItemClick(int which) {
                dialog.dismiss();
                // Position 0 is automatic and maps to ipMode 1; position 1 is manual and maps to
                // 0.
                ipMode = (which == 0) ? 1 : 0;

                if (ipMode == 1) {
                    modeItem.setRightText(R.string.lan_settings_mode_auto);
                } else {
                    modeItem.setRightText(R.string.lan_settings_mode_manual);
                }

                updateFieldsByMode();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries a chosen mode in the "mode" extra. Request code 0 starts the same
        // reachability loop that a finished commit starts.
        if (requestCode == 1) {
            ipMode = data.getExtras().getInt("mode");
            if (ipMode == 1) {
                modeItem.setRightText(R.string.lan_settings_mode_auto);
            } else {
                modeItem.setRightText(R.string.lan_settings_mode_manual);
            }
            updateFieldsByMode();
        } else if (requestCode == 0) {
            handler.sendEmptyMessage(WIFI_DIFFERENT);
        }
    }

    /**
     * Returns the left-hand label for a field, or null for an unknown id. For the MAC field it
     * also disables editing as a side effect.
     */
    private String getFieldHint(TPCommonEditTextCombine editTextCombine) {
        if (editTextCombine.getId() == R.id.tv_cloud_lan_settings_mac) {
            editTextCombine.getClearEditText().setEnabled(false);
            return getString(R.string.lan_settings_mac);
        } else if (editTextCombine.getId() == R.id.et_cloud_lan_settings_ip) {
            return getString(R.string.lan_settings_ip);
        } else if (editTextCombine.getId() == R.id.et_cloud_lan_settings_netmask) {
            return getString(R.string.lan_settings_netmask);
        }
        return null;
    }

    /**
     * Gives each field a grey label, text colours and a thin inset underline. It then wires live
     * validation: every text change checks the field and moves it to state 0 (normal look) or
     * state 2 (red underline plus the error text).
     */
    private void setupEditFields(TPCommonEditTextCombine... editTextCombines) {
        for (final TPCommonEditTextCombine editTextCombine : editTextCombines) {
            editTextCombine.setLeftHint(getFieldHint(editTextCombine), true, 0);
            editTextCombine.getLeftHintTv().setTextColor(ContextCompat.getColor(context, R.color.black_80));
            editTextCombine.getClearEditText().setTextColor(ContextCompat.getColor(context, R.color.black_60));
            // Copies the underline's existing layout params so only the height, left inset and
            // right margin change.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editTextCombine.getUnderLine().getLayoutParams());
            params.height = AppUtil.dpToPx(0.5f);
            params.leftMargin = AppUtil.dpToPx(16f);
            params.rightMargin = 0;
            editTextCombine.getUnderLine().setLayoutParams(params);
            editTextCombine.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.color_divider));

            editTextCombine.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult validationResult) {
                    editTextCombine.getUnderHintTv().setVisibility(View.GONE);
                    editTextCombine.getPwdHintLayout().setVisibility(View.GONE);
                    editTextCombine.getLeftHintTv().setTextColor(ContextCompat.getColor(context, R.color.black_80));
                    editTextCombine.getClearEditText().setTextColor(ContextCompat.getColor(context, R.color.black_60));
                    editTextCombine.getUnderLine().setVisibility(View.VISIBLE);
                    editTextCombine.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.color_divider));
                }
            }, 0);
            // State 1 is registered with no visual change.
            editTextCombine.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult validationResult) {

                }
            }, 1);

            editTextCombine.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult validationResult) {
                    editTextCombine.getPwdHintLayout().setVisibility(View.GONE);
                    editTextCombine.getUnderHintTv().setVisibility(View.VISIBLE);
                    editTextCombine.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
                    editTextCombine.getUnderHintTv().setTextColor(ContextCompat.getColor(context, R.color.account_edittext_alert));
                    editTextCombine.getUnderHintTv().setText(getValidationError(editTextCombine));
                    editTextCombine.getUnderLine().setVisibility(View.VISIBLE);
                    editTextCombine.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
                }
            }, 2);
            editTextCombine.setTextChanger(new TPCommonEditText.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Validation runs on every edit, so the error appears or clears as the user
                    // types.
                    if (TextUtils.isEmpty(getValidationError(editTextCombine))) {
                        editTextCombine.notifyState(0, null);
                    } else {
                        editTextCombine.notifyState(2, null);
                    }
                }
            });
            // Also installs the check as the edit text's validator, which returns a failed result
            // carrying the same message, or null when valid.
            editTextCombine.getClearEditText().setValidator(new InputValidator() {
                @Override
                public InputValidator.ValidationResult validate(TPCommonEditText editText, String text) {
                    String errorStr = getValidationError(editTextCombine);
                    if (!TextUtils.isEmpty(errorStr)) {
                        return new InputValidator.ValidationResult(-2, errorStr);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Returns null when valid or for any field other than IP and netmask, so the MAC field never
     * reports an error. A dotted-format check comes first. Text that passes it but is rejected by
     * IpValidator or NetmaskValidator takes its message from RouterComm.getErrorMessage.
     */
    private String getValidationError(TPCommonEditTextCombine editTextCombine) {
        String result = null;
        if (editTextCombine.getId() == R.id.et_cloud_lan_settings_ip) {
            // Text that is not in IP format gets the fixed string resource instead of a validator
            // message.
            if (StringUtil.isIpFormat(editTextCombine.getText())) {
                if (!ipValidator.validate(editTextCombine.getText(), false)) {
                    result = AppContext.getRouterComm().getErrorMessage();
                }
            } else {
                result = getString(R.string.edit_error_ip_not_valid);
            }
        } else if (editTextCombine.getId() == R.id.et_cloud_lan_settings_netmask) {
            if (StringUtil.isIpFormat(editTextCombine.getText())) {
                if (!netmaskValidator.validate(editTextCombine.getText(), false)) {
                    result = AppContext.getRouterComm().getErrorMessage();
                }
            } else {
                result = getString(R.string.edit_error_netmask_not_valid);
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the initial load is still running.
        if (loadingView != null && loadingView.isLoading()) {
            return;
        }
        // Unsaved edits bring up a confirmation: the left button stays on the page, and the right
        // button leaves without saving.
        if (isSettingsChanged()) {
            final ConfirmDialog dialog = new ConfirmDialog(RouterLanSettingsActivity.this);
            dialog.setTitleRes(R.string.dialog_warning_not_save);
            dialog.getTitleView().setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setContentRes(R.string.dialog_warning_not_save_content);
            dialog.getLeftButton().setText(R.string.common_cancel);
            dialog.getRightButton().setText(R.string.btn_acion_back);
            dialog.getRightButton().setTextColor(getResources().getColor(R.color.color_dialog_normal));
            dialog.setClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == dialog.getLeftButton().getId()) {
                        dialog.dismiss();
                    } else if (v.getId() == dialog.getRightButton().getId()) {
                        finish();
                    }
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
