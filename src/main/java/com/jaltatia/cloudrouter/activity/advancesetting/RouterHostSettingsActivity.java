/*
 * Shows a router's Wi-Fi settings for each band and band steering, lets the user edit them, writes
 * them back, and then moves the phone onto the new network. onResume reads feature flags into
 * supportType and posts GET_SUCCESS. The handler then binds listeners, fetchWlanConfig loads
 * currentWireless on a worker and clones it into originalWireless, GET_WLAN_SUCCESS fills the
 * views, and fetchExtendSsids ends in checkWifiSwitch, which stops the spinner. Save builds
 * newWireless from the views, validates it, requires isConfigChanged, and passes warning dialogs
 * before applyWlanSettings. A successful write runs reconnectWifi and handleDfsWait, and
 * START_RECONNECT_FLOW opens the reconnect dialog.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.WirelessBandSteeringBean;
import com.jaltatia.cloudrouter.bean.WirelessBean;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DfsDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.cloudrouter.widget.TextImageViewItem;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;
import app.core.config.schema.ConfigSchema;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

public class RouterHostSettingsActivity extends BaseSectionActivity {
    /**
     * Router link taken once when the activity object is built; it serves the feature flags, the
     * slp reads and checkValue. Some methods call AppContext.getRouterComm() again instead of
     * using this field.
     */
    final RouterComm config = AppContext.getRouterComm();
    private static final String TAG = RouterHostSettingsActivity.class.getName();

    /**
     * Handler message codes. The handler also handles a literal 4, posted by fetchExtendSsids
     * after the extender SSIDs are read, so no new code here may reuse 4.
     */
    private static final int GET_SUCCESS = 0;
    private static final int GET_FAILED = 1;
    private static final int GET_WLAN_SUCCESS = 2;
    private static final int GET_WLAN_FAILED = 3;
    private static final int GET_WIFI_SWITCH = 5;
    private static final int START_RECONNECT_FLOW = 6;

    /**
     * Chooses which band's saved network reconnectWifi enables and which SSID, password and net id
     * startReconnectFlow puts in its bundle. Any value outside these five falls back to the 2G net
     * id in reconnectWifi and adds no SSID in startReconnectFlow.
     */
    private static final int RECONNECT_TYPE_2G = 1;
    private static final int RECONNECT_TYPE_5G = 2;
    private static final int RECONNECT_TYPE_5G_1 = 3;
    private static final int RECONNECT_TYPE_5G_4 = 4;
    private static final int RECONNECT_TYPE_BS = 5;

    /**
     * Filled from feature flags 19 and 20 in onResume and fetchModuleSpec. needsNoCryptWarning and
     * reconnectWifi use them to decide which band layouts to read; support5g1 covers both the 5G-1
     * and 5G-4 layouts.
     */
    private boolean support5g = false;
    private boolean support5g1 = false;

    // 0: 2.4G only, 1: 2.4G + 5G, 2: 2.4G + 5G with band steering,
    // 3: 2.4G + 5G-1 + 5G-4, 4: 2.4G + 5G-1 + 5G-4 with band steering
    private int supportType;
    /**
     * supportBandSteering comes from feature flag 21. bandSteeringEnabled is first copied from the
     * loaded bs_enable in GET_WLAN_SUCCESS, then follows the band steering switch in
     * bindBandSteeringLayout. Save, the warnings and isConfigChanged all branch on its live value.
     */
    private boolean supportBandSteering = false;
    private boolean bandSteeringEnabled = false;
    /**
     * Reset to RECONNECT_TYPE_2G at the start of every Save click, then narrowed by the
     * supportType branch.
     */
    private int reconnectType = RECONNECT_TYPE_2G;
    /**
     * Set to true on every Save click and lowered only by isReconnectRequired. When false,
     * applyWlanSettings skips reconnectWifi and START_RECONNECT_FLOW skips startReconnectFlow.
     */
    private boolean needReconnect = false;
    /**
     * Bit mask built by needsNoCryptWarning: 1 for 2G, 2 for 5G, 4 for 5G-1 and 8 for 5G-4, or 100
     * for the band steering network. For example, empty passwords on enabled 2G and 5G-1 bands
     * give 1 + 4 = 5. showNoCryptWarning picks its message from the mask and then sets it back to
     * 0.
     */
    private int noCryptWarningType = 0;
    /**
     * BSSID the phone was joined to before the new networks were added; startReconnectFlow passes
     * it to the reconnect dialog.
     */
    private String bssid;
    /**
     * Feature flag 27, read in GET_SUCCESS. When true, every band shows both the auth and cipher
     * rows. When false, only the per-band auth flags below decide, and then only the auth row is
     * shown.
     */
    private boolean authDisplayed;
    /**
     * Feature flag 30. Passed to every wlan request call and required before checkWifiSwitch reads
     * the router's wifi_switch value.
     */
    private boolean wifiSwitchSupported;
    private boolean authSupported2g;
    private boolean authSupported5g;
    private boolean authSupported5g1;
    private boolean authSupported5g4;
    /**
     * Property entities read from the 2G node in initData. Their display name lists are indexed by
     * a bean's auth or cipher int, for every band including band steering.
     */
    private SlpPropertyEntity cipherEntity;
    private SlpPropertyEntity authEntity;

    /**
     * Stays null while the spec has not been loaded; the error layout's click handler uses this to
     * choose between fetchModuleSpec and fetchWlanConfig.
     */
    private ModuleSpecEntity moduleSpec;
    /**
     * Current device from the repository; fetchModuleSpec calls fetchInfo on it after a successful
     * spec request.
     */
    private FeatureConfig routerState;

    private LinearLayout errorLayout;
    private TextView errorText;
    /**
     * Set by onActivityResult, which runs before the onResume that follows a sub-screen closing.
     * That onResume then clears it and returns early, so the reload does not replace the edits
     * just returned.
     */
    private boolean resultPending = false;

    /**
     * Obtained lazily in reconnectWifi from the application context.
     */
    private WifiManager wifiManager;
    /**
     * Ids returned by WifiManager.addNetwork, or -1 when adding fails. A band that is not re-added
     * during a save keeps the id from an earlier save, or 0.
     */
    private int netId2g;
    private int netId5g;
    private int netId5g1;
    private int netId5g4;
    private int netIdBs;

    /**
     * While it is loading, onBackPressed ignores the back key.
     */
    private LoadingView loadingView;

    /**
     * Becomes true only after GET_WLAN_SUCCESS has bound every band. The SSID and password text
     * listeners call notifyState only once it is true.
     */
    private boolean wlanLoaded;
    /**
     * Cleared and then set by isConfigChanged when a 5G-side band or the band steering switch
     * changed. The type 2 Save path reads it together with feature flag 42 to force a 2G
     * reconnect.
     */
    private boolean wlanChanged;

    /**
     * Set from sub-screen results and toggled by the SSID broadcast switch. While band steering is
     * on, a true value makes Save copy the host beans from currentWireless instead of reading them
     * from the views, and isConfigChanged counts it as a change.
     */
    private boolean optionChanged = false;

    /**
     * One included layout per band; initViews tags them 0 to 4, and that tag is the wifiType used
     * across this class.
     */
    private LinearLayout layoutBs;

    private LinearLayout wifi2gLayout;
    private LinearLayout layout5g;
    private LinearLayout layout5g1;
    private LinearLayout layout5g4;

    /**
     * Edit fields looked up inside each band layout, because every layout reuses the same view
     * ids.
     */
    private TPCommonEditTextCombine ssidBsEdit;
    private TPCommonEditTextCombine pwdBsEdit;

    private TPCommonEditTextCombine ssid2gEdit;
    private TPCommonEditTextCombine pwd2gEdit;

    private TPCommonEditTextCombine ssid5gEdit;
    private TPCommonEditTextCombine pwd5gEdit;

    private TPCommonEditTextCombine ssid5g1Edit;
    private TPCommonEditTextCombine pwd5g1Edit;

    private TPCommonEditTextCombine ssid5g4Edit;
    private TPCommonEditTextCombine pwd5g4Edit;

    /**
     * currentWireless is the live model: sub-screens and the broadcast switch write into it.
     * newWireless is built on each Save click. originalWireless holds clones taken at load and
     * after a successful save, and is the baseline for the is*Changed checks.
     */
    private WirelessBean currentWireless;
    private WirelessBean newWireless;
    private WirelessBean originalWireless;

    /**
     * tipDialog is rebuilt on each use. noCryptDialog is created once and reused, with its buttons
     * wired only on that first creation.
     */
    private ConfirmDialog tipDialog;
    private ConfirmDialog wifiSwitchDialog;
    private ConfirmDialog noCryptDialog;

    /**
     * Extender SSIDs read from the wds nodes; setExtendSsidTitle shows "-" while they are empty.
     */
    private String extend2gSsid;
    private String extend5gSsid;

    /**
     * Receives a band bean back from the options, auth and cipher sub-screens, or a band-steering
     * bean set from the band steering options screen. The bean replaces the matching field of
     * currentWireless, not newWireless, so the next Save clones it in readWlanHost or
     * readBandSteering and lays the form values over it. resultPending is set even when the result
     * is a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        resultPending = true;
        int auth = -1;
        int cipher = -1;
        // RESULT_OK comes from the per-band sub-screens, which all use request code 1 and return
        // the band in "wifitype".
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            int wifiType = extras.getInt("wifitype");
            optionChanged = extras.getBoolean("option_changed");
            LinearLayout layout = null;
            // wifiType matches the tags set in initViews: 0 is 2G, 1 is 5G, 2 is 5G-1, 3 is 5G-4
            // and 4 is band steering. It selects both the layout to refresh and the
            // currentWireless field to replace.
            if (wifiType == 0) {
                layout = wifi2gLayout;
                currentWireless.wlan_host_2g = (WirelessHostBean) extras.getSerializable("wifi");
                auth = currentWireless.wlan_host_2g.auth;
                cipher = currentWireless.wlan_host_2g.cipher;
            } else if (wifiType == 1) {
                layout = layout5g;
                currentWireless.wlan_host_5g = (WirelessHostBean) extras.getSerializable("wifi");
                auth = currentWireless.wlan_host_5g.auth;
                cipher = currentWireless.wlan_host_5g.cipher;
            } else if (wifiType == 2) {
                layout = layout5g1;
                currentWireless.wlan_host_5g_1 = (WirelessHostBean) extras.getSerializable("wifi");
                auth = currentWireless.wlan_host_5g_1.auth;
                cipher = currentWireless.wlan_host_5g_1.cipher;
            } else if (wifiType == 3) {
                layout = layout5g4;
                currentWireless.wlan_host_5g_4 = (WirelessHostBean) extras.getSerializable("wifi");
                auth = currentWireless.wlan_host_5g_4.auth;
                cipher = currentWireless.wlan_host_5g_4.cipher;
            } else if (wifiType == 4) {
                layout = layoutBs;
                currentWireless.wlan_bs = (WirelessBandSteeringBean) extras.getSerializable("wifi");
                auth = currentWireless.wlan_bs.auth;
                cipher = currentWireless.wlan_bs.cipher;
            }

            // The row texts are refreshed right away, because the onResume that follows returns
            // early and would not rebind the band. The auth and cipher ints index the display name
            // lists, so for example cipher 1 shows the second cipher name.
            if (authDisplayed) {
                ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth)).setRightText((String) authEntity.getDisplayNameList().get(auth));
                ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_cipher)).setRightText((String) cipherEntity.getDisplayNameList().get(cipher));
            } else {
                // The band steering layout counts as supported when either the 2G or the 5G auth
                // flag is set, the same rule bindBandSteering uses when loading.
                if ((wifiType == 4 && (authSupported2g || authSupported5g))
                        || (wifiType == 0 && authSupported2g)
                        || (wifiType == 1 && authSupported5g)
                        || (wifiType == 2 && authSupported5g1)
                        || (wifiType == 3 && authSupported5g4)) {
                    ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth)).setRightText((String) authEntity.getDisplayNameList().get(auth));
                    // An auth index of 3 shows the tips row and its divider, and any other index
                    // hides both, just as bindWlanHost does at load time.
                    if (auth == 3) {
                        layout.findViewById(R.id.tv_wlan_settings_options_auth_tips).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.divider_wlan_settings_options_auth_tips).setVisibility(View.VISIBLE);
                    } else {
                        layout.findViewById(R.id.tv_wlan_settings_options_auth_tips).setVisibility(View.GONE);
                        layout.findViewById(R.id.divider_wlan_settings_options_auth_tips).setVisibility(View.GONE);
                    }
                }
            }
        }
        // Result code 100 comes from the band steering options screen. When "two_band" is true the
        // 2G and 5G beans are replaced, otherwise the 2G, 5G-1 and 5G-4 beans are; the band
        // steering bean is replaced in both cases. Nothing is copied unless "option_changed" is
        // true.
        if (resultCode == 100) {
            Bundle extras = data.getExtras();
            optionChanged = extras.getBoolean("option_changed");
            if (optionChanged) {
                if (extras.getBoolean("two_band")) {
                    currentWireless.wlan_bs = (WirelessBandSteeringBean) extras.getSerializable("wifi_bs");
                    currentWireless.wlan_host_2g = (WirelessHostBean) extras.getSerializable("wifi_2g");
                    currentWireless.wlan_host_5g = (WirelessHostBean) extras.getSerializable("wifi_5g");
                } else {
                    currentWireless.wlan_bs = (WirelessBandSteeringBean) extras.getSerializable("wifi_bs");
                    currentWireless.wlan_host_2g = (WirelessHostBean) extras.getSerializable("wifi_2g");
                    currentWireless.wlan_host_5g_1 = (WirelessHostBean) extras.getSerializable("wifi_5g1");
                    currentWireless.wlan_host_5g_4 = (WirelessHostBean) extras.getSerializable("wifi_5g4");
                }
            }
        }
    }

    /**
     * Back is ignored while the loading view spins. Otherwise the activity simply finishes without
     * calling the super method.
     */
    @Override
    public void onBackPressed() {
        if (loadingView != null && loadingView.isLoading()) {
            return;
        }
        finish();
    }

    /**
     * Every resume reloads the whole screen unless it follows a sub-screen result. It starts the
     * spinner, reads the spec from AppContext, and derives supportType from flags 19, 20 and 21.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        if (resultPending) {
            resultPending = false;
            return;
        }

        loadingView.startLoading(this);
        moduleSpec = AppContext.getModuleSpec();
        if (moduleSpec != null) {
            support5g = config.isFeatureSupported(19);
            support5g1 = config.isFeatureSupported(20);
            supportBandSteering = config.isFeatureSupported(21);

            // Example: flags 19 and 21 set and 20 clear give supportType 2. If flag 21 is set
            // without either 5G flag, a toast is shown and supportType keeps its earlier value,
            // which is -1 on a first load.
            if (supportBandSteering) {
                if (support5g1) {
                    supportType = 4;
                } else if (support5g) {
                    supportType = 2;
                } else {
                    ToastUtil.show("Support Type Error");
                }
            } else {
                if (support5g1) {
                    supportType = 3;
                } else if (support5g) {
                    supportType = 1;
                } else {
                    supportType = 0;
                }
            }

            // Binding is posted to the handler instead of run inline, so it happens on a later
            // pass of the main loop, after onResume returns.
            handler.sendEmptyMessage(GET_SUCCESS);
        } else {
            // GET_FAILED carries its error text in msg.obj, and the handler calls toString on it,
            // so obj must not be null.
            Message msg = new Message();
            msg.what = GET_FAILED;
            msg.obj = StringUtil.getString(R.string.wlan_settings_get_spec_error);
            handler.sendMessage(msg);
        }
    }

    /**
     * The last step of every load path, so it stops the spinner first. The router's wifi_switch
     * value is read only when flag 30 is set. A non-negative error code means the read worked; a
     * value of 0 then opens a dialog whose OK button closes the screen.
     */
    private void checkWifiSwitch() {
        loadingView.stopLoading();
        if (wifiSwitchSupported && config.slpGetIntValue("wireless", "wifi_switch", "enable").getErrorCode() >= 0) {
            if (config.slpGetIntValue("wireless", "wifi_switch", "enable").getIntValue() == 0) {
                showWifiSwitchDialog();
            }
        }
    }

    /**
     * Reached from the error layout when no spec is loaded. It runs RouterApi.requestModuleSpec on
     * the TaskExecutor and handles the result on the UI thread. A result of 0 builds a fresh
     * ModuleSpecEntity with only app_version filled, and derives supportType exactly as onResume
     * does.
     */
    private void fetchModuleSpec() {

        loadingView.startLoading(this);

        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        final Runnable fetchSpec = new Runnable() {
            @Override
            public void run() {
                final int result = RouterApi.requestModuleSpec();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            // The cached device info is refreshed before the flags are read.
                            if (routerState != null) {
                                routerState.fetchInfo();
                            }
                            moduleSpec = new ModuleSpecEntity();
                            moduleSpec.app_version = config.slpGetStringValue("function", ConfigSchema.SPEC_NAME, "app_version").getStringValue();
                            support5g = config.isFeatureSupported(19);
                            support5g1 = config.isFeatureSupported(20);
                            supportBandSteering = config.isFeatureSupported(21);

                            if (supportBandSteering) {
                                if (support5g1) {
                                    supportType = 4;
                                } else if (support5g) {
                                    supportType = 2;
                                } else {
                                    ToastUtil.show("Support Type Error");
                                }
                            } else {
                                if (support5g1) {
                                    supportType = 3;
                                } else if (support5g) {
                                    supportType = 1;
                                } else {
                                    supportType = 0;
                                }
                            }

                            handler.sendEmptyMessage(GET_SUCCESS);
                        } else if (result == -1) {
                            loadingView.stopLoading();
                            retryDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, result);
                            Message msg = new Message();
                            msg.what = GET_FAILED;
                            msg.obj = StringUtil.getErrorMessage(result);
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        // The retry task must be set before the first run, because the failure branch inside the
        // runnable can show the dialog.
        retryDialog.setRetryTask(fetchSpec);
        TaskExecutor.getInstance().execute(fetchSpec);
    }

    /**
     * Created as a field during activity construction, so it uses the main thread's looper. Every
     * message below therefore touches views on the UI thread, even when it is posted from worker
     * callbacks. It returns false for every message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Shows only the layouts for supportType and attaches their listeners. Each bind
                // call passes supportType as type and the layout's tag as option. The auth and
                // WiFi-switch flags are read after binding and before fetchWlanConfig, because
                // bindWlanHost and the request calls need them.
                case GET_SUCCESS: {
                    Log.i(TAG, "GET_SPEC_SUCCESS:");
                    hideViews(errorLayout);
                    switch (supportType) {
                        // With band steering in types 4 and 2, layoutBs gets
                        // bindBandSteeringLayout with option 4. GET_WLAN_SUCCESS later decides
                        // which of these shown layouts stay visible.
                        case 4:
                            hideViews(layout5g);
                            showViews(layoutBs, wifi2gLayout, layout5g1, layout5g4);
                            bindBandSteeringLayout(layoutBs, 4, 4);
                            bindWlanLayout(wifi2gLayout, 4, 0);
                            bindWlanLayout(layout5g1, 4, 2);
                            bindWlanLayout(layout5g4, 4, 3);
                            break;
                        case 3:
                            hideViews(layoutBs, layout5g);
                            showViews(wifi2gLayout, layout5g1, layout5g4);
                            bindWlanLayout(wifi2gLayout, 3, 0);
                            bindWlanLayout(layout5g1, 3, 2);
                            bindWlanLayout(layout5g4, 3, 3);
                            break;
                        case 2:
                            hideViews(layout5g1, layout5g4);
                            showViews(layoutBs, wifi2gLayout, layout5g);
                            bindBandSteeringLayout(layoutBs, 2, 4);
                            bindWlanLayout(wifi2gLayout, 2, 0);
                            bindWlanLayout(layout5g, 2, 1);
                            break;
                        case 1:
                            hideViews(layoutBs, layout5g1, layout5g4);
                            showViews(wifi2gLayout, layout5g);
                            bindWlanLayout(wifi2gLayout, 1, 0);
                            bindWlanLayout(layout5g, 1, 1);
                            break;
                        case 0:
                            hideViews(layoutBs, layout5g, layout5g1, layout5g4);
                            showViews(wifi2gLayout);
                            bindWlanLayout(wifi2gLayout, 0, 0);
                            break;
                        default:
                            ToastUtil.show("Support Type Error");
                            break;
                    }
                    // These flags stay false from initData until this point, so their values are
                    // only reliable after the first GET_SUCCESS.
                    authDisplayed = AppContext.getRouterComm().isFeatureSupported(27);
                    wifiSwitchSupported = AppContext.getRouterComm().isFeatureSupported(30);
                    authSupported2g = AppContext.getRouterComm().isFeatureSupported(43);
                    authSupported5g = AppContext.getRouterComm().isFeatureSupported(53);
                    authSupported5g1 = AppContext.getRouterComm().isFeatureSupported(54);
                    authSupported5g4 = AppContext.getRouterComm().isFeatureSupported(55);
                    fetchWlanConfig();
                    break;
                }
                // A spec failure hides Save and every band layout and shows the error layout,
                // whose click handler retries. The text comes from msg.obj.
                case GET_FAILED:
                    Log.i(TAG, "GET_SPEC_ERROR:");
                    getTitleRightView().setVisibility(View.GONE);
                    hideViews(layoutBs, wifi2gLayout, layout5g, layout5g1, layout5g4);
                    errorText.setText(msg.obj.toString());
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingView.stopLoading();
                    break;
                // Shows Save, then fills each band layout from currentWireless. For the band
                // steering types, the loaded bs_enable decides what stays visible: when it is on,
                // only layoutBs with its info section; when it is off, the separate bands plus
                // layoutBs with just its switch row, so the user can turn band steering back on.
                case GET_WLAN_SUCCESS:
                    Log.i(TAG, "GET_WLAN_SUCCESS:");
                    getTitleRightView().setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    switch (supportType) {
                        case 4:
                            hideViews(layout5g);
                            bindWlanHost(currentWireless.wlan_host_2g, wifi2gLayout);
                            bindWlanHost(currentWireless.wlan_host_5g_1, layout5g1);
                            bindWlanHost(currentWireless.wlan_host_5g_4, layout5g4);
                            bindBandSteering(currentWireless.wlan_bs, layoutBs);
                            // Syncs the edit state with the router, so Save and the warnings
                            // follow the loaded value until the user flips the switch.
                            bandSteeringEnabled = currentWireless.wlan_bs.bs_enable == 1;
                            if (currentWireless.wlan_bs.bs_enable == 1) {
                                hideViews(wifi2gLayout, layout5g1, layout5g4);
                                showViews(layoutBs);
                                showViews(layoutBs.findViewById(R.id.wlan_host_bs_info_layout));
                            } else {
                                showViews(wifi2gLayout, layout5g1, layout5g4, layoutBs);
                                hideViews(layoutBs.findViewById(R.id.wlan_host_bs_info_layout));
                            }
                            break;
                        case 3:
                            hideViews(layoutBs, layout5g);
                            showViews(wifi2gLayout, layout5g1, layout5g4);
                            bindWlanHost(currentWireless.wlan_host_2g, wifi2gLayout);
                            bindWlanHost(currentWireless.wlan_host_5g_1, layout5g1);
                            bindWlanHost(currentWireless.wlan_host_5g_4, layout5g4);
                            break;
                        case 2:
                            hideViews(layout5g1, layout5g4);
                            bindWlanHost(currentWireless.wlan_host_2g, wifi2gLayout);
                            bindWlanHost(currentWireless.wlan_host_5g, layout5g);
                            bindBandSteering(currentWireless.wlan_bs, layoutBs);
                            bandSteeringEnabled = currentWireless.wlan_bs.bs_enable == 1;
                            if (currentWireless.wlan_bs.bs_enable == 1) {
                                hideViews(wifi2gLayout, layout5g);
                                showViews(layoutBs);
                                showViews(layoutBs.findViewById(R.id.wlan_host_bs_info_layout));
                            } else {
                                showViews(wifi2gLayout, layout5g, layoutBs);
                                hideViews(layoutBs.findViewById(R.id.wlan_host_bs_info_layout));
                            }
                            break;
                        case 1:
                            hideViews(layoutBs, layout5g1, layout5g4, layoutBs);
                            showViews(wifi2gLayout, layout5g);
                            bindWlanHost(currentWireless.wlan_host_2g, wifi2gLayout);
                            bindWlanHost(currentWireless.wlan_host_5g, layout5g);
                            break;
                        case 0:
                            hideViews(layoutBs, layout5g, layout5g1, layout5g4);
                            showViews(wifi2gLayout);
                            bindWlanHost(currentWireless.wlan_host_2g, wifi2gLayout);
                            break;
                        default:
                            ToastUtil.show("Support Type Error");
                            break;
                    }
                    // wlanLoaded is set only after binding, so the text listeners skip notifyState
                    // for the values written during binding. fetchExtendSsids always ends in
                    // checkWifiSwitch, either directly or through message 4 or GET_WIFI_SWITCH,
                    // and that stops the spinner.
                    wlanLoaded = true;
                    fetchExtendSsids();
                    break;
                // Same error layout as GET_FAILED, but with a fixed message string instead of
                // msg.obj.
                case GET_WLAN_FAILED:
                    Log.i(TAG, "error:");
                    getTitleRightView().setVisibility(View.GONE);
                    hideViews(layoutBs, wifi2gLayout, layout5g, layout5g1, layout5g4);
                    errorText.setText(R.string.wlan_settings_get_info_error);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingView.stopLoading();
                    break;
                // Posted when the wds status request fails, so the extender titles are skipped and
                // only the WiFi switch check runs.
                case GET_WIFI_SWITCH:
                    checkWifiSwitch();
                    break;
                // Posted by the DFS dialog's completion or directly by handleDfsWait, after
                // applyWlanSettings has made the saved bean current. Nothing happens for a remote
                // login. When the reconnect target is 2G and 2G is now disabled, it opens the
                // device list instead.
                case START_RECONNECT_FLOW:
                    if (!AppContext.isRemoteLogin()) {
                        if (reconnectType == RECONNECT_TYPE_2G && currentWireless.wlan_host_2g.enable == 0) {
                            AppNavigator.goToDeviceList(activity);
                            break;
                        }
                        if (needReconnect) {
                            // The reconnect dialog always gets an offline time of 30 here,
                            // whatever wait the DFS dialog used.
                            startReconnectFlow(30);
                        }
                    }
                    break;
                // Message 4 from fetchExtendSsids. The band steering layout shows the 2G extender
                // SSID, or the 5G one when the 2G one is empty; the 2G and 5G layouts each show
                // their own.
                case 4:
                    setExtendSsidTitle(layoutBs, StringUtil.isEmpty(extend2gSsid) ? extend5gSsid : extend2gSsid);
                    setExtendSsidTitle(wifi2gLayout, extend2gSsid);
                    setExtendSsidTitle(layout5g, extend5gSsid);
                    checkWifiSwitch();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Only runs in work mode 1 with a system mode other than 1, the same condition under which
     * setupSsidBroadcastSwitch shows the extender name row. Otherwise it goes straight to
     * checkWifiSwitch. The wds status request runs on a worker, and its reads run on the UI
     * thread.
     */
    private void fetchExtendSsids() {
        FeatureConfig bean = AppContext.RouterRepository.getCurrentDevice();
        if (bean.getWorkMode() == 1 && bean.getSystemMode() != 1) {
            Runnable fetchTask = new Runnable() {
                @Override
                public void run() {
                    int ret = RouterApi.getWdsStatusDualBand();
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (ret == 0) {
                                // Each SSID is stored only when its read returns a non-negative
                                // error code. A failed read keeps the earlier value, which is null
                                // on a first load and shows as "-".
                                StringValueWrapperEntity ssidEntity = config.slpGetStringValue("wireless", "wlan_wds_2g", "ssid");
                                if (ssidEntity.getErrorCode() >= 0) {
                                    extend2gSsid = ssidEntity.getStringValue();
                                }
                                ssidEntity = config.slpGetStringValue("wireless", "wlan_wds_5g", "ssid");
                                if (ssidEntity.getErrorCode() >= 0) {
                                    extend5gSsid = ssidEntity.getStringValue();
                                }
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(GET_WIFI_SWITCH);
                            }
                        }
                    });
                }
            };
            TaskExecutor.getInstance().execute(fetchTask);
        } else {
            checkWifiSwitch();
        }

    }

    /**
     * Starts the spinner, then runs the request and get pair that matches supportType on a worker,
     * for example requestWlanTwoBandBs with getWlanTwoBandBs for type 2. The five branches differ
     * only in that pair and in which beans they clone. An unmatched supportType starts no request.
     */
    private void fetchWlanConfig() {
        loadingView.startLoading(this);
        LoadingDialog2 retryDialog;
        Runnable fetchWlan;
        switch (supportType) {
            case 4:
                retryDialog = DialogUtil.createRetryDialog(activity);
                fetchWlan = new Runnable() {
                    @Override
                    public void run() {
                        // The request runs off the main thread. The get call, made on the UI
                        // thread after a 0 result, reads what the request loaded.
                        final int ret = RouterApi.requestWlanThreeBandBs(wifiSwitchSupported);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // currentWireless is replaced as a whole. originalWireless is
                                    // rebuilt from clones of the non-null members only, so a band
                                    // missing from the response stays null in both beans.
                                    currentWireless = RouterApi.getWlanThreeBandBs();
                                    originalWireless = new WirelessBean();
                                    if (currentWireless.wlan_host_2g != null) {
                                        originalWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                    }
                                    if (currentWireless.wlan_host_5g_1 != null) {
                                        originalWireless.wlan_host_5g_1 = currentWireless.wlan_host_5g_1.clone();
                                    }
                                    if (currentWireless.wlan_host_5g_4 != null) {
                                        originalWireless.wlan_host_5g_4 = currentWireless.wlan_host_5g_4.clone();
                                    }
                                    if (currentWireless.wlan_bs != null) {
                                        originalWireless.wlan_bs = currentWireless.wlan_bs.clone();
                                    }
                                    handler.sendEmptyMessage(GET_WLAN_SUCCESS);
                                } else {
                                    // Failures go to AppUtil.handleErrorCode and then
                                    // GET_WLAN_FAILED. Unlike fetchModuleSpec, no branch here
                                    // shows the retry dialog, although its task is set.
                                    AppUtil.handleErrorCode(activity, ret);
                                    handler.sendEmptyMessage(GET_WLAN_FAILED);
                                }
                            }
                        });
                    }
                };
                retryDialog.setRetryTask(fetchWlan);
                TaskExecutor.getInstance().execute(fetchWlan);
                break;
            case 3:
                retryDialog = DialogUtil.createRetryDialog(activity);
                // Same flow as type 4 without band steering: only the 2G, 5G-1 and 5G-4 beans are
                // cloned.
                fetchWlan = new Runnable() {
                    @Override
                    public void run() {
                        final int ret = RouterApi.requestWlanThreeBand(wifiSwitchSupported);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (ret == 0) {
                                    currentWireless = RouterApi.getWlanThreeBand();
                                    originalWireless = new WirelessBean();
                                    if (currentWireless.wlan_host_2g != null) {
                                        originalWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                    }
                                    if (currentWireless.wlan_host_5g_1 != null) {
                                        originalWireless.wlan_host_5g_1 = currentWireless.wlan_host_5g_1.clone();
                                    }
                                    if (currentWireless.wlan_host_5g_4 != null) {
                                        originalWireless.wlan_host_5g_4 = currentWireless.wlan_host_5g_4.clone();
                                    }
                                    handler.sendEmptyMessage(GET_WLAN_SUCCESS);
                                } else {
                                    AppUtil.handleErrorCode(activity, ret);
                                    handler.sendEmptyMessage(GET_WLAN_FAILED);
                                }
                            }
                        });
                    }
                };
                retryDialog.setRetryTask(fetchWlan);
                TaskExecutor.getInstance().execute(fetchWlan);
                break;
            case 2:
                retryDialog = DialogUtil.createRetryDialog(activity);
                // Two-band path with band steering: the 2G, 5G and band steering beans are cloned.
                fetchWlan = new Runnable() {
                    @Override
                    public void run() {
                        final int ret = RouterApi.requestWlanTwoBandBs(wifiSwitchSupported);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (ret == 0) {
                                    currentWireless = RouterApi.getWlanTwoBandBs();
                                    originalWireless = new WirelessBean();
                                    if (currentWireless.wlan_host_2g != null) {
                                        originalWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                    }
                                    if (currentWireless.wlan_host_5g != null) {
                                        originalWireless.wlan_host_5g = currentWireless.wlan_host_5g.clone();
                                    }
                                    if (currentWireless.wlan_bs != null) {
                                        originalWireless.wlan_bs = currentWireless.wlan_bs.clone();
                                    }
                                    handler.sendEmptyMessage(GET_WLAN_SUCCESS);
                                } else {
                                    AppUtil.handleErrorCode(activity, ret);
                                    handler.sendEmptyMessage(GET_WLAN_FAILED);
                                }
                            }
                        });
                    }
                };
                retryDialog.setRetryTask(fetchWlan);
                TaskExecutor.getInstance().execute(fetchWlan);
                break;
            case 1:
                retryDialog = DialogUtil.createRetryDialog(activity);
                // Two-band path without band steering: only the 2G and 5G beans are cloned.
                fetchWlan = new Runnable() {
                    @Override
                    public void run() {
                        final int ret = RouterApi.requestWlanTwoBand(wifiSwitchSupported);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (ret == 0) {
                                    currentWireless = RouterApi.getWlanTwoBand();
                                    originalWireless = new WirelessBean();
                                    if (currentWireless.wlan_host_2g != null) {
                                        originalWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                    }
                                    if (currentWireless.wlan_host_5g != null) {
                                        originalWireless.wlan_host_5g = currentWireless.wlan_host_5g.clone();
                                    }
                                    handler.sendEmptyMessage(GET_WLAN_SUCCESS);
                                } else {
                                    AppUtil.handleErrorCode(activity, ret);
                                    handler.sendEmptyMessage(GET_WLAN_FAILED);
                                }
                            }
                        });
                    }
                };
                retryDialog.setRetryTask(fetchWlan);
                TaskExecutor.getInstance().execute(fetchWlan);
                break;
            case 0:
                retryDialog = DialogUtil.createRetryDialog(activity);
                // Single-band path: only the 2G bean exists and is cloned.
                fetchWlan = new Runnable() {
                    @Override
                    public void run() {
                        final int ret = RouterApi.requestWlanOneBand(wifiSwitchSupported);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (ret == 0) {
                                    currentWireless = RouterApi.getWlanOneBand();
                                    originalWireless = new WirelessBean();
                                    if (currentWireless.wlan_host_2g != null) {
                                        originalWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                    }
                                    handler.sendEmptyMessage(GET_WLAN_SUCCESS);
                                } else {
                                    AppUtil.handleErrorCode(activity, ret);
                                    handler.sendEmptyMessage(GET_WLAN_FAILED);
                                }
                            }
                        });
                    }
                };
                retryDialog.setRetryTask(fetchWlan);
                TaskExecutor.getInstance().execute(fetchWlan);
                break;
        }
    }

    /**
     * Compares only the fields edited on the sub-screens (ssidbrd, channel, mode, bandwidth,
     * vhtmubfer, twt, ofdma, auth, cipher) between currentWireless and originalWireless.
     * Sub-screens write into currentWireless, so this finds edits made there. Callers compare
     * enable, SSID and key separately, against newWireless. Both beans must hold the band, so
     * callers use it only for bands that supportType includes.
     */
    private boolean is2gChanged() {
        return currentWireless.wlan_host_2g.ssidbrd != originalWireless.wlan_host_2g.ssidbrd
                || currentWireless.wlan_host_2g.channel != originalWireless.wlan_host_2g.channel
                || currentWireless.wlan_host_2g.mode != originalWireless.wlan_host_2g.mode
                || currentWireless.wlan_host_2g.bandwidth != originalWireless.wlan_host_2g.bandwidth
                || currentWireless.wlan_host_2g.vhtmubfer != originalWireless.wlan_host_2g.vhtmubfer
                || currentWireless.wlan_host_2g.twt != originalWireless.wlan_host_2g.twt
                || currentWireless.wlan_host_2g.ofdma != originalWireless.wlan_host_2g.ofdma
                || currentWireless.wlan_host_2g.auth != originalWireless.wlan_host_2g.auth
                || currentWireless.wlan_host_2g.cipher != originalWireless.wlan_host_2g.cipher;
    }

    /**
     * Same field-by-field comparison as is2gChanged for the 5G-1 bean; called only for supportType
     * 3 and 4.
     */
    private boolean is5g1Changed() {
        return currentWireless.wlan_host_5g_1.ssidbrd != originalWireless.wlan_host_5g_1.ssidbrd
                || currentWireless.wlan_host_5g_1.channel != originalWireless.wlan_host_5g_1.channel
                || currentWireless.wlan_host_5g_1.mode != originalWireless.wlan_host_5g_1.mode
                || currentWireless.wlan_host_5g_1.bandwidth != originalWireless.wlan_host_5g_1.bandwidth
                || currentWireless.wlan_host_5g_1.vhtmubfer != originalWireless.wlan_host_5g_1.vhtmubfer
                || currentWireless.wlan_host_5g_1.twt != originalWireless.wlan_host_5g_1.twt
                || currentWireless.wlan_host_5g_1.ofdma != originalWireless.wlan_host_5g_1.ofdma
                || currentWireless.wlan_host_5g_1.auth != originalWireless.wlan_host_5g_1.auth
                || currentWireless.wlan_host_5g_1.cipher != originalWireless.wlan_host_5g_1.cipher;
    }

    /**
     * Same comparison for the 5G-4 bean; called only for supportType 3 and 4.
     */
    private boolean is5g4Changed() {
        return currentWireless.wlan_host_5g_4.ssidbrd != originalWireless.wlan_host_5g_4.ssidbrd
                || currentWireless.wlan_host_5g_4.channel != originalWireless.wlan_host_5g_4.channel
                || currentWireless.wlan_host_5g_4.mode != originalWireless.wlan_host_5g_4.mode
                || currentWireless.wlan_host_5g_4.bandwidth != originalWireless.wlan_host_5g_4.bandwidth
                || currentWireless.wlan_host_5g_4.vhtmubfer != originalWireless.wlan_host_5g_4.vhtmubfer
                || currentWireless.wlan_host_5g_4.twt != originalWireless.wlan_host_5g_4.twt
                || currentWireless.wlan_host_5g_4.ofdma != originalWireless.wlan_host_5g_4.ofdma
                || currentWireless.wlan_host_5g_4.auth != originalWireless.wlan_host_5g_4.auth
                || currentWireless.wlan_host_5g_4.cipher != originalWireless.wlan_host_5g_4.cipher;
    }

    /**
     * Same comparison for the 5G bean; called only for supportType 1 and 2.
     */
    private boolean is5gChanged() {
        return currentWireless.wlan_host_5g.ssidbrd != originalWireless.wlan_host_5g.ssidbrd
                || currentWireless.wlan_host_5g.channel != originalWireless.wlan_host_5g.channel
                || currentWireless.wlan_host_5g.mode != originalWireless.wlan_host_5g.mode
                || currentWireless.wlan_host_5g.bandwidth != originalWireless.wlan_host_5g.bandwidth
                || currentWireless.wlan_host_5g.vhtmubfer != originalWireless.wlan_host_5g.vhtmubfer
                || currentWireless.wlan_host_5g.twt != originalWireless.wlan_host_5g.twt
                || currentWireless.wlan_host_5g.ofdma != originalWireless.wlan_host_5g.ofdma
                || currentWireless.wlan_host_5g.auth != originalWireless.wlan_host_5g.auth
                || currentWireless.wlan_host_5g.cipher != originalWireless.wlan_host_5g.cipher;
    }

    /**
     * True when an enabled band's SSID field holds a character that StringUtil.hasSpecialChar
     * flags. The non-short-circuit | evaluates every band before combining. While band steering is
     * on, only the band steering layout counts. An unmatched supportType gives false.
     */
    private boolean hasSsidCharWarning() {
        switch (supportType) {
            case 4:
                if (bandSteeringEnabled) {
                    return (((SlipButton) layoutBs.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
                }
                return (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()))
                        | (((SlipButton) layout5g1.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()))
                        | (((SlipButton) layout5g4.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
            case 3:
                return (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()))
                        | (((SlipButton) layout5g1.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()))
                        | (((SlipButton) layout5g4.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
            case 2:
                if (bandSteeringEnabled) {
                    return (((SlipButton) layoutBs.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
                }
                return (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()))
                        | (((SlipButton) layout5g.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
            case 1:
                return (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()))
                        | (((SlipButton) layout5g.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
            case 0:
                return (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn() && StringUtil.hasSpecialChar(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText()));
        }
        return false;
    }

    /**
     * Flags each enabled network whose password field is empty, using the enable values in
     * newWireless and the live field text. The band steering check replaces the per-band checks
     * completely. Example: enabled 5G-1 and 5G-4 bands with empty passwords and 2G set give a mask
     * of 4 + 8 = 12.
     */
    private boolean needsNoCryptWarning() {
        boolean showWarning = false;
        if (supportBandSteering && bandSteeringEnabled) {
            if (((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 && newWireless.wlan_bs.wifi_enable == 1) {
                showWarning = true;
                noCryptWarningType = 100;
            }
        } else {
            // The 2G check assigns the mask with = while the others add to it, so the mask is only
            // correct when it starts at 0, which showNoCryptWarning restores.
            if (((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 && newWireless.wlan_host_2g.enable == 1) {
                showWarning = true;
                noCryptWarningType = 1;
            }
            if (support5g && ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 && newWireless.wlan_host_5g.enable == 1) {
                showWarning = true;
                noCryptWarningType += 2;
            }
            if (support5g1 && ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 && newWireless.wlan_host_5g_1.enable == 1) {
                showWarning = true;
                noCryptWarningType += 4;
            }
            if (support5g1 && ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 && newWireless.wlan_host_5g_4.enable == 1) {
                showWarning = true;
                noCryptWarningType += 8;
            }
        }
        return showWarning;
    }

    // A 5G channel in 5..8, or 160M bandwidth without 80M support, needs a DFS wait.
    private boolean needsDfsWarning() {
        // Only supportType 2 is checked; every other type returns false. The first branch runs
        // when the 5G host itself is unchanged, meaning the same options, SSID, encryption, key
        // and enable as the original, so only a band steering change can move the 5G network. The
        // last branch checks the new 5G settings instead.
        if (supportType == 2) {
            if (!is5gChanged() && newWireless.wlan_host_5g.ssid.equals(originalWireless.wlan_host_5g.ssid)
                    && newWireless.wlan_host_5g.encryption == originalWireless.wlan_host_5g.encryption
                    && newWireless.wlan_host_5g.key.equals(originalWireless.wlan_host_5g.key)
                    && newWireless.wlan_host_5g.enable == originalWireless.wlan_host_5g.enable) {
                // Band steering switched from on to off with 5G originally enabled. If the old
                // band steering network had the same SSID, encryption, key and broadcast flag as
                // 5G, the phone's 5G network is unchanged and no wait is needed; otherwise the
                // original 5G channel and bandwidth decide.
                if (!bandSteeringEnabled && originalWireless.wlan_bs.bs_enable == 1 && originalWireless.wlan_host_5g.enable == 1) {
                    if (originalWireless.wlan_bs.ssid.equals(originalWireless.wlan_host_5g.ssid)
                            && originalWireless.wlan_bs.encryption == originalWireless.wlan_host_5g.encryption
                            && originalWireless.wlan_bs.key.equals(originalWireless.wlan_host_5g.key)
                            && originalWireless.wlan_bs.ssidbrd == originalWireless.wlan_host_5g.ssidbrd) {
                        return false;
                    }
                    return originalWireless.wlan_host_5g.channel >= 5 && originalWireless.wlan_host_5g.channel <= 8
                            || config.isFeatureSupported(57) && originalWireless.wlan_host_5g.bandwidth == 0 && !config.isFeatureSupported(56);
                }
                // Band steering switched from off to on with its WiFi on. If the new band steering
                // network matches the original 5G network, nothing changes; otherwise the original
                // 5G channel and bandwidth decide.
                if (bandSteeringEnabled && originalWireless.wlan_bs.bs_enable == 0 && newWireless.wlan_bs.wifi_enable == 1) {
                    if (newWireless.wlan_bs.ssid.equals(originalWireless.wlan_host_5g.ssid)
                            && newWireless.wlan_bs.encryption == originalWireless.wlan_host_5g.encryption
                            && newWireless.wlan_bs.key.equals(originalWireless.wlan_host_5g.key)
                            && newWireless.wlan_bs.ssidbrd == originalWireless.wlan_host_5g.ssidbrd) {
                        return false;
                    }
                    return originalWireless.wlan_host_5g.channel >= 5 && originalWireless.wlan_host_5g.channel <= 8
                            || config.isFeatureSupported(57) && originalWireless.wlan_host_5g.bandwidth == 0 && !config.isFeatureSupported(56);
                }
                // Band steering stays on with its WiFi on. An identical enable, SSID, encryption,
                // key and broadcast flag means no wait. Otherwise it returns true only when the
                // original 5G values meet the same rule, and falls through to false when they do
                // not.
                if (bandSteeringEnabled && originalWireless.wlan_bs.bs_enable == 1 && newWireless.wlan_bs.wifi_enable == 1) {
                    if (newWireless.wlan_bs.wifi_enable == originalWireless.wlan_bs.wifi_enable
                            && newWireless.wlan_bs.ssid.equals(originalWireless.wlan_bs.ssid)
                            && newWireless.wlan_bs.encryption == originalWireless.wlan_bs.encryption
                            && newWireless.wlan_bs.key.equals(originalWireless.wlan_bs.key)
                            && newWireless.wlan_bs.ssidbrd == originalWireless.wlan_bs.ssidbrd) {
                        return false;
                    }
                    if (originalWireless.wlan_host_5g.channel >= 5 && originalWireless.wlan_host_5g.channel <= 8
                            || config.isFeatureSupported(57) && originalWireless.wlan_host_5g.bandwidth == 0 && !config.isFeatureSupported(56)) {
                        return true;
                    }
                }
                return false;
            }
            // Reached when the 5G host changed. Example: band steering off, 5G enabled, new
            // channel 6: the range test passes, so handleDfsWait shows the 70 countdown when flag
            // 42 is not set.
            if ((bandSteeringEnabled && newWireless.wlan_bs.wifi_enable == 1)
                    || (!bandSteeringEnabled && newWireless.wlan_host_5g.enable == 1)) {
                return newWireless.wlan_host_5g.channel >= 5 && newWireless.wlan_host_5g.channel <= 8
                        || config.isFeatureSupported(57) && newWireless.wlan_host_5g.bandwidth == 0 && !config.isFeatureSupported(56);
            }
        }
        return false;
    }

    /**
     * Decides whether Save has anything to send; checkSettingsChanged shows the "not changed"
     * dialog when it is false. Rule for every band: an enable toggle always counts, while SSID or
     * key differences count only when the band is enabled in newWireless. It also recomputes
     * wlanChanged. Example, type 1: disabling 5G makes enable go 1 to 0, so the result is true and
     * wlanChanged is set.
     */
    private boolean isConfigChanged() {
        boolean ret = false;
        wlanChanged = false;
        switch (supportType) {
            case 4:
                // Separate bands on a tri-band router. A band steering switch change counts too,
                // but only changes on the 5G-1 or 5G-4 bands set wlanChanged.
                if (!bandSteeringEnabled) {
                    if (newWireless.wlan_bs.bs_enable != currentWireless.wlan_bs.bs_enable) {
                        ret = true;
                    }
                    if (is2gChanged()
                            || newWireless.wlan_host_2g.enable != currentWireless.wlan_host_2g.enable
                            || (!newWireless.wlan_host_2g.ssid.equals(currentWireless.wlan_host_2g.ssid) && newWireless.wlan_host_2g.enable == 1)
                            || (!newWireless.wlan_host_2g.key.equals(currentWireless.wlan_host_2g.key) && newWireless.wlan_host_2g.enable == 1)) {
                        ret = true;
                    }
                    if (is5g1Changed()
                            || newWireless.wlan_host_5g_1.enable != currentWireless.wlan_host_5g_1.enable
                            || (!newWireless.wlan_host_5g_1.ssid.equals(currentWireless.wlan_host_5g_1.ssid) && newWireless.wlan_host_5g_1.enable == 1)
                            || (!newWireless.wlan_host_5g_1.key.equals(currentWireless.wlan_host_5g_1.key) && newWireless.wlan_host_5g_1.enable == 1)) {
                        ret = true;
                        wlanChanged = true;
                    }
                    if (is5g4Changed()
                            || newWireless.wlan_host_5g_4.enable != currentWireless.wlan_host_5g_4.enable
                            || (!newWireless.wlan_host_5g_4.ssid.equals(currentWireless.wlan_host_5g_4.ssid) && newWireless.wlan_host_5g_4.enable == 1)
                            || (!newWireless.wlan_host_5g_4.key.equals(currentWireless.wlan_host_5g_4.key) && newWireless.wlan_host_5g_4.enable == 1)) {
                        ret = true;
                        wlanChanged = true;
                    }
                    return ret;
                } else {
                    // Band steering on: there is no change only when the switch, the WiFi enable,
                    // the SSID and key (checked only while WiFi is on), the options flag, and the
                    // auth and cipher set from sub-screens all match. Anything else counts as a
                    // change, and wlanChanged is set if either 5G host's options changed.
                    if (newWireless.wlan_bs.bs_enable == currentWireless.wlan_bs.bs_enable
                            && (newWireless.wlan_bs.ssid.equals(currentWireless.wlan_bs.ssid) || newWireless.wlan_bs.wifi_enable != 1)
                            && (newWireless.wlan_bs.key.equals(currentWireless.wlan_bs.key) || newWireless.wlan_bs.wifi_enable != 1)
                            && newWireless.wlan_bs.wifi_enable == currentWireless.wlan_bs.wifi_enable
                            && !optionChanged
                            && originalWireless.wlan_bs.auth == currentWireless.wlan_bs.auth
                            && originalWireless.wlan_bs.cipher == currentWireless.wlan_bs.cipher) {
                        return ret;
                    }
                    if (is5g1Changed() || is5g4Changed()) {
                        wlanChanged = true;
                    }
                    return true;
                }
            case 3:
                // Tri-band without band steering. Only the 5G-1 and 5G-4 bands set wlanChanged,
                // and the 2G result is only the starting value that they may raise to true.
                LogUtil.debug(RouterHostSettingsActivity.class.getName(), newWireless.wlan_host_2g.ssid + ":" + currentWireless.wlan_host_2g.ssid);
                if (!is2gChanged()) {
                    ret = newWireless.wlan_host_2g.enable != currentWireless.wlan_host_2g.enable || (!newWireless.wlan_host_2g.ssid.equals(currentWireless.wlan_host_2g.ssid) && newWireless.wlan_host_2g.enable == 1)
                            || (!newWireless.wlan_host_2g.key.equals(currentWireless.wlan_host_2g.key) && newWireless.wlan_host_2g.enable == 1);
                } else {
                    ret = true;
                }
                if (is5g1Changed()
                        || newWireless.wlan_host_5g_1.enable != currentWireless.wlan_host_5g_1.enable
                        || (!newWireless.wlan_host_5g_1.ssid.equals(currentWireless.wlan_host_5g_1.ssid) && newWireless.wlan_host_5g_1.enable == 1)
                        || (!newWireless.wlan_host_5g_1.key.equals(currentWireless.wlan_host_5g_1.key) && newWireless.wlan_host_5g_1.enable == 1)) {
                    ret = true;
                    wlanChanged = true;
                }
                if (is5g4Changed()
                        || newWireless.wlan_host_5g_4.enable != currentWireless.wlan_host_5g_4.enable
                        || (!newWireless.wlan_host_5g_4.ssid.equals(currentWireless.wlan_host_5g_4.ssid) && newWireless.wlan_host_5g_4.enable == 1)
                        || (!newWireless.wlan_host_5g_4.key.equals(currentWireless.wlan_host_5g_4.key) && newWireless.wlan_host_5g_4.enable == 1)) {
                    ret = true;
                    wlanChanged = true;
                }
                return ret;
            case 2:
                // Separate 2G and 5G bands on a router with band steering. Turning the band
                // steering switch on or off counts with the 5G group, so it also sets wlanChanged.
                if (!bandSteeringEnabled) {
                    if (!is2gChanged()) {
                        ret = newWireless.wlan_host_2g.enable != currentWireless.wlan_host_2g.enable || (!newWireless.wlan_host_2g.ssid.equals(currentWireless.wlan_host_2g.ssid) && newWireless.wlan_host_2g.enable == 1)
                                || (!newWireless.wlan_host_2g.key.equals(currentWireless.wlan_host_2g.key) && newWireless.wlan_host_2g.enable == 1);
                    } else {
                        ret = true;
                    }
                    if (is5gChanged()
                            || newWireless.wlan_host_5g.enable != currentWireless.wlan_host_5g.enable
                            || (!newWireless.wlan_host_5g.ssid.equals(currentWireless.wlan_host_5g.ssid) && newWireless.wlan_host_5g.enable == 1)
                            || (!newWireless.wlan_host_5g.key.equals(currentWireless.wlan_host_5g.key) && newWireless.wlan_host_5g.enable == 1)
                            || newWireless.wlan_bs.bs_enable != currentWireless.wlan_bs.bs_enable) {
                        ret = true;
                        wlanChanged = true;
                    }
                    return ret;
                } else {
                    if (newWireless.wlan_bs.bs_enable == currentWireless.wlan_bs.bs_enable
                            && (newWireless.wlan_bs.ssid.equals(currentWireless.wlan_bs.ssid) || newWireless.wlan_bs.wifi_enable != 1)
                            && (newWireless.wlan_bs.key.equals(currentWireless.wlan_bs.key) || newWireless.wlan_bs.wifi_enable != 1)
                            && newWireless.wlan_bs.wifi_enable == currentWireless.wlan_bs.wifi_enable
                            && !optionChanged
                            && originalWireless.wlan_bs.auth == currentWireless.wlan_bs.auth
                            && originalWireless.wlan_bs.cipher == currentWireless.wlan_bs.cipher) {
                        return ret;
                    }
                    // A change that leaves the 5G host options, the band steering SSID, broadcast
                    // flag, key, auth, cipher and switch all unchanged returns true without
                    // wlanChanged. Any other change returns true with wlanChanged set.
                    if (!is5gChanged()
                            && (newWireless.wlan_bs.ssid.equals(currentWireless.wlan_bs.ssid) || newWireless.wlan_bs.wifi_enable != 1)
                            && newWireless.wlan_bs.ssidbrd == originalWireless.wlan_bs.ssidbrd
                            && newWireless.wlan_bs.key.equals(currentWireless.wlan_bs.key)
                            && originalWireless.wlan_bs.auth == currentWireless.wlan_bs.auth
                            && originalWireless.wlan_bs.cipher == currentWireless.wlan_bs.cipher
                            && newWireless.wlan_bs.bs_enable == currentWireless.wlan_bs.bs_enable) {
                        return true;
                    }
                    wlanChanged = true;
                    return true;
                }
            // Two bands without band steering: only a 5G change sets wlanChanged.
            case 1:
                if (!is2gChanged()) {
                    ret = newWireless.wlan_host_2g.enable != currentWireless.wlan_host_2g.enable || (!newWireless.wlan_host_2g.ssid.equals(currentWireless.wlan_host_2g.ssid) && newWireless.wlan_host_2g.enable == 1)
                            || (!newWireless.wlan_host_2g.key.equals(currentWireless.wlan_host_2g.key) && newWireless.wlan_host_2g.enable == 1);
                } else {
                    ret = true;
                }
                if (is5gChanged()
                        || newWireless.wlan_host_5g.enable != currentWireless.wlan_host_5g.enable
                        || (!newWireless.wlan_host_5g.ssid.equals(currentWireless.wlan_host_5g.ssid) && newWireless.wlan_host_5g.enable == 1)
                        || (!newWireless.wlan_host_5g.key.equals(currentWireless.wlan_host_5g.key) && newWireless.wlan_host_5g.enable == 1)) {
                    ret = true;
                    wlanChanged = true;
                }
                return ret;
            // Single band: only the 2G rule applies, and wlanChanged stays false.
            case 0:
                if (!is2gChanged()) {
                    ret = newWireless.wlan_host_2g.enable != currentWireless.wlan_host_2g.enable || (!newWireless.wlan_host_2g.ssid.equals(currentWireless.wlan_host_2g.ssid) && newWireless.wlan_host_2g.enable == 1)
                            || (!newWireless.wlan_host_2g.key.equals(currentWireless.wlan_host_2g.key) && newWireless.wlan_host_2g.enable == 1);
                } else {
                    ret = true;
                }
                return ret;
        }
        return ret;
    }

    /**
     * Clears every notification the app has posted, then runs RouterApi.setWlan(newWireless) on a
     * worker. The loading dialog is shown on the UI thread first and dismissed there afterwards. A
     * -1 result shows the retry dialog, which repeats the whole runnable; any other failure goes
     * to AppUtil.handleErrorCode and an error toast.
     */
    private void applyWlanSettings() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(activity);
        final LoadingDialog dialog = DialogUtil.createLoadingDialog(activity, StringUtil.getString(R.string.wlan_settings_doing));
        Runnable saveWlanSettings = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
                final int ret = RouterApi.setWlan(newWireless);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (ret == 0) {
                            ToastUtil.show(R.string.wlan_settings_doing_success);
                            // The router's DFS wait is read here. handleDfsWait uses it only when
                            // feature flag 42 is set.
                            int offlineTime = AppContext.getRouterComm().slpGetIntValue("wireless", "null", "dfs_wait_time").getIntValue();
                            // The order matters. reconnectWifi finds the old saved networks by the
                            // SSIDs still held in currentWireless, and handleDfsWait compares
                            // newWireless with originalWireless. Both must run before newWireless
                            // becomes the current bean and the baseline is re-cloned below.
                            if (needReconnect) {
                                reconnectWifi();
                            }
                            handleDfsWait(offlineTime);
                            // After a successful write the saved bean becomes the live model, and
                            // originalWireless is rebuilt from clones of its non-null members, so
                            // the next Save compares against what the router now holds.
                            currentWireless = newWireless;
                            newWireless = null;
                            originalWireless = new WirelessBean();
                            if (currentWireless.wlan_host_2g != null) {
                                originalWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                            }
                            if (currentWireless.wlan_host_5g != null) {
                                originalWireless.wlan_host_5g = currentWireless.wlan_host_5g.clone();
                            }
                            if (currentWireless.wlan_host_5g_1 != null) {
                                originalWireless.wlan_host_5g_1 = currentWireless.wlan_host_5g_1.clone();
                            }
                            if (currentWireless.wlan_host_5g_4 != null) {
                                originalWireless.wlan_host_5g_4 = currentWireless.wlan_host_5g_4.clone();
                            }
                            if (currentWireless.wlan_bs != null) {
                                originalWireless.wlan_bs = currentWireless.wlan_bs.clone();
                            }
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleErrorCode(activity, ret);
                            ToastUtil.showError(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };

        retryDialog.setRetryTask(saveWlanSettings);
        TaskExecutor.getInstance().execute(saveWlanSettings);
    }

    /**
     * In work mode 1, the missing-password warning is offered only when the system mode is also 1;
     * in every other mode it is always checked. When no warning applies, the settings are written
     * at once.
     */
    private void saveWlanSettings() {
        FeatureConfig device = AppContext.RouterRepository.getCurrentDevice();
        if (device.getWorkMode() == 1) {
            if (needsNoCryptWarning() && device.getSystemMode() == 1) {
                showNoCryptWarning();
            } else {
                applyWlanSettings();
            }
        } else {
            if (needsNoCryptWarning()) {
                showNoCryptWarning();
            } else {
                applyWlanSettings();
            }
        }

    }

    /**
     * The dialog is built and wired only once. The left button continues with applyWlanSettings
     * and the right one just dismisses. The message comes from the bit mask, for example 9 (2G
     * plus 5G-4) or 100 (band steering). Masks 6, 7, 10, 11 and any unlisted value only show a
     * toast, and the message is left as it was.
     */
    private void showNoCryptWarning() {
        if (noCryptDialog == null) {
            noCryptDialog = new ConfirmDialog(this);
            switch (noCryptWarningType) {
                case 100:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_BS);
                    break;
                case 1:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4);
                    break;
                case 2:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G);
                    break;
                case 3:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G);
                    break;
                case 4:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G1);
                    break;
                case 5:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G1);
                    break;
                case 6:
                    ToastUtil.show("Param Error 6");
                    break;
                case 7:
                    ToastUtil.show("Param Error 7");
                    break;
                case 8:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G2);
                    break;
                case 9:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G2);
                    break;
                case 10:
                    ToastUtil.show("Param Error 10");
                    break;
                case 11:
                    ToastUtil.show("Param Error 11");
                    break;
                case 12:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G1_5G2);
                    break;
                case 13:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G1_5G2);
                    break;
                default:
                    ToastUtil.show("Param Error default");
            }
            // The mask is cleared once its message is chosen, so the next needsNoCryptWarning
            // starts from 0. Its 2G check assigns, but the 5G checks add.
            noCryptWarningType = 0;
            noCryptDialog.getRightButton().setText(R.string.setting_wireless_passwd_no_crypt_negative);
            noCryptDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
            noCryptDialog.getRightButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    noCryptDialog.dismiss();
                }
            });
            noCryptDialog.getLeftButton().setText(R.string.setting_wireless_passwd_no_crypt_positive);
            noCryptDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    noCryptDialog.dismiss();
                    applyWlanSettings();
                }
            });
            noCryptDialog.show();
        } else {
            // Reuse path: the buttons already hold their listeners from the first creation, so
            // only the message and the mask reset are repeated.
            switch (noCryptWarningType) {
                case 100:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_BS);
                    break;
                case 1:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4);
                    break;
                case 2:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G);
                    break;
                case 3:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G);
                    break;
                case 4:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G1);
                    break;
                case 5:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G1);
                    break;
                case 6:
                    ToastUtil.show("Param Error 6");
                    break;
                case 7:
                    ToastUtil.show("Param Error 7");
                    break;
                case 8:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G2);
                    break;
                case 9:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G2);
                    break;
                case 10:
                    ToastUtil.show("Param Error 10");
                    break;
                case 11:
                    ToastUtil.show("Param Error 11");
                    break;
                case 12:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_5G1_5G2);
                    break;
                case 13:
                    noCryptDialog.setMessage(R.string.setting_wireless_passwd_no_crypt_warning_2G4_5G1_5G2);
                    break;
                default:
                    ToastUtil.show("Param Error default");
            }
            noCryptWarningType = 0;
            noCryptDialog.show();
        }
    }

    /**
     * Updates the phone's saved WiFi networks so it can follow the new settings, then enables the
     * network picked by reconnectType. Old networks are found by the SSIDs in currentWireless,
     * which still holds the values from before the save. The new SSID and password are read
     * straight from the edit fields.
     */
    private void reconnectWifi() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        // Read before any saved network is removed, so it names the access point the phone was on
        // when Save was pressed.
        bssid = wifiManager.getConnectionInfo().getBSSID();
        // Band steering path: the saved networks for every old per-band SSID are removed, so the
        // phone only knows the single band steering network afterwards.
        if (supportBandSteering && bandSteeringEnabled) {
            WifiConfiguration preConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_2g.ssid, false);
            if (preConfigs != null) {
                wifiManager.removeNetwork(preConfigs.networkId);
            }
            if (support5g) {
                preConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_5g.ssid, false);
                if (preConfigs != null) {
                    wifiManager.removeNetwork(preConfigs.networkId);
                }
            }
            if (support5g1) {
                preConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_5g_1.ssid, false);
                if (preConfigs != null) {
                    wifiManager.removeNetwork(preConfigs.networkId);
                }
                preConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_5g_4.ssid, false);
                if (preConfigs != null) {
                    wifiManager.removeNetwork(preConfigs.networkId);
                }
            }
            WifiConfiguration wConfig = AppUtil.findWifiConfig(wifiManager, ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), false);
            if (wConfig != null) {
                wifiManager.removeNetwork(wConfig.networkId);
            }
            // An empty password field is passed as null, so createWifiConfig receives no key.
            wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), true);
            // The old band steering network is disabled and then removed before the new one is
            // added.
            WifiConfiguration preNetConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_bs.ssid, false);
            if (preNetConfigs != null) {
                wifiManager.disableNetwork(preNetConfigs.networkId);
                wifiManager.removeNetwork(preNetConfigs.networkId);
            }
            // addNetwork returns -1 on failure; the config is then rebuilt with the last argument
            // false and added once more. If that fails too, netIdBs stays -1.
            netIdBs = wifiManager.addNetwork(wConfig);
            if (netIdBs == -1) {
                wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), false);
                netIdBs = wifiManager.addNetwork(wConfig);
            }
        } else {
            // Separate-band path. When the router supports band steering but it is now off, the
            // old band steering network is removed first.
            if (supportBandSteering && !bandSteeringEnabled) {
                WifiConfiguration preConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_bs.ssid, false);
                if (preConfigs != null) {
                    wifiManager.removeNetwork(preConfigs.networkId);
                }
            }
            // Any saved network that already uses the new 2G SSID is removed, even when 2G is
            // being disabled.
            WifiConfiguration wConfig = AppUtil.findWifiConfig(wifiManager, ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), false);
            if (wConfig != null) {
                wifiManager.removeNetwork(wConfig.networkId);
            }
            // A new 2G network is added only when 2G is enabled in newWireless. Otherwise netId2g
            // keeps its earlier value.
            if (newWireless.wlan_host_2g.enable == 1) {
                wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), true);
                WifiConfiguration preNetConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_2g.ssid, false);
                if (preNetConfigs != null) {
                    wifiManager.disableNetwork(preNetConfigs.networkId);
                    wifiManager.removeNetwork(preNetConfigs.networkId);
                }
                netId2g = wifiManager.addNetwork(wConfig);
                if (netId2g == -1) {
                    wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), false);
                    netId2g = wifiManager.addNetwork(wConfig);
                }
            }
            // Same remove, create, remove-old, add and retry sequence for 5G, gated by support5g
            // and the 5G enable flag in newWireless.
            if (support5g) {
                wConfig = AppUtil.findWifiConfig(wifiManager, ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), false);
                if (wConfig != null) {
                    wifiManager.removeNetwork(wConfig.networkId);
                }
                if (newWireless.wlan_host_5g.enable == 1) {
                    wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), true);
                    WifiConfiguration preNetConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_5g.ssid, false);
                    if (preNetConfigs != null) {
                        wifiManager.disableNetwork(preNetConfigs.networkId);
                        wifiManager.removeNetwork(preNetConfigs.networkId);
                    }
                    netId5g = wifiManager.addNetwork(wConfig);
                    if (netId5g == -1) {
                        wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), false);
                        netId5g = wifiManager.addNetwork(wConfig);
                    }
                }
            }
            // Same sequence for 5G-1 and then 5G-4. Both are gated by support5g1, and each by its
            // own enable flag.
            if (support5g1) {
                wConfig = AppUtil.findWifiConfig(wifiManager, ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), false);
                if (wConfig != null) {
                    wifiManager.removeNetwork(wConfig.networkId);
                }
                if (newWireless.wlan_host_5g_1.enable == 1) {
                    wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), true);
                    WifiConfiguration preNetConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_5g_1.ssid, false);
                    if (preNetConfigs != null) {
                        wifiManager.disableNetwork(preNetConfigs.networkId);
                        wifiManager.removeNetwork(preNetConfigs.networkId);
                    }
                    netId5g1 = wifiManager.addNetwork(wConfig);
                    if (netId5g1 == -1) {
                        wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), false);
                        netId5g1 = wifiManager.addNetwork(wConfig);
                    }
                }
                wConfig = AppUtil.findWifiConfig(wifiManager, ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), false);
                if (wConfig != null) {
                    wifiManager.removeNetwork(wConfig.networkId);
                }
                if (newWireless.wlan_host_5g_4.enable == 1) {
                    wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), true);
                    WifiConfiguration preNetConfigs = AppUtil.findWifiConfig(wifiManager, currentWireless.wlan_host_5g_4.ssid, false);
                    if (preNetConfigs != null) {
                        wifiManager.disableNetwork(preNetConfigs.networkId);
                        wifiManager.removeNetwork(preNetConfigs.networkId);
                    }
                    netId5g4 = wifiManager.addNetwork(wConfig);
                    if (netId5g4 == -1) {
                        wConfig = AppUtil.createWifiConfig(((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText(), ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText().length() == 0 ? null : ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText(), false);
                        netId5g4 = wifiManager.addNetwork(wConfig);
                    }
                    LogUtil.debug("#CloudWlanHostSettings#:", "add:" + ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText());
                }
            }
        }
        // enableNetwork is called with true, so the system tries to connect to the chosen network.
        // Any value not listed uses the 2G id.
        switch (reconnectType) {
            case RECONNECT_TYPE_2G:
                wifiManager.enableNetwork(netId2g, true);
                LogUtil.debug("#CloudWlanHostSettings#:", "RECONNECT_TYPE_2G");
                break;
            case RECONNECT_TYPE_5G:
                wifiManager.enableNetwork(netId5g, true);
                LogUtil.debug("#CloudWlanHostSettings#:", "RECONNECT_TYPE_5G");
                break;
            case RECONNECT_TYPE_5G_1:
                wifiManager.enableNetwork(netId5g1, true);
                LogUtil.debug("#CloudWlanHostSettings#:", "RECONNECT_TYPE_5G_1");
                break;
            case RECONNECT_TYPE_5G_4:
                wifiManager.enableNetwork(netId5g4, true);
                LogUtil.debug("#CloudWlanHostSettings#:", "RECONNECT_TYPE_5G_4");
                break;
            case RECONNECT_TYPE_BS:
                wifiManager.enableNetwork(netIdBs, true);
                LogUtil.debug("#CloudWlanHostSettings#:", "RECONNECT_TYPE_BS");
                break;
            default:
                wifiManager.enableNetwork(netId2g, true);
                LogUtil.debug("#CloudWlanHostSettings#:", "error");
                break;
        }
    }

    /**
     * Checks run in order: a blank SSID on an enabled band blocks the save, a special character
     * asks whether to continue, and otherwise saveWlanSettings runs.
     */
    private void validateAndSave() {
        if (isAllSsidBlank()) {
            showAllSsidBlankDialog();
        } else {
            if (hasSsidCharWarning()) {
                showSsidCharDialog();
            } else {
                saveWlanSettings();
            }
        }
    }

    @Override
    protected void setContentLayout() {
        setContentLayout(R.layout.activity_cloud_wlan_host_settings);
    }

    /**
     * supportType is -1 until onResume derives it. The auth and WiFi-switch flags stay false until
     * GET_SUCCESS reads them. The auth and cipher property entities are read once, from the 2G
     * node, and serve every band's display names.
     */
    @Override
    protected void initData() {
        super.initData();
        supportType = -1;
        authDisplayed = false;
        wifiSwitchSupported = false;
        authSupported2g = false;
        authSupported5g = false;
        authSupported5g1 = false;
        authSupported5g4 = false;

        authEntity = config.slpGetProperty("wireless", "wlan_host_2g", "auth").getSlpPropertyEntity();
        cipherEntity = config.slpGetProperty("wireless", "wlan_host_2g", "cipher").getSlpPropertyEntity();

        routerState = AppContext.RouterRepository.getCurrentDevice();

    }

    /**
     * The left title button routes to onBackPressed, so back is ignored while loading there too.
     */
    @Override
    protected void bindListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save. Each click rebuilds newWireless and resets the reconnect choice. The supportType
        // branch then reads the views, validates every enabled SSID and password pair, and stops
        // at the first failure or when isConfigChanged finds nothing new. It finally goes through
        // the WPA3, turn-off or validate-and-save path.
        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needReconnect = true;
                reconnectType = RECONNECT_TYPE_2G;
                newWireless = new WirelessBean();
                switch (supportType) {
                    case 4:
                        // Band steering on. Only the band steering network is read from the form.
                        // The hidden host beans are cloned from currentWireless when a sub-screen
                        // changed options, so those edits are kept, and are otherwise read back
                        // from their hidden views.
                        if (bandSteeringEnabled) {
                            newWireless.wlan_bs = readBandSteering(layoutBs);
                            if (optionChanged) {
                                newWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                newWireless.wlan_host_5g_1 = currentWireless.wlan_host_5g_1.clone();
                                newWireless.wlan_host_5g_4 = currentWireless.wlan_host_5g_4.clone();
                            } else {
                                newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                                newWireless.wlan_host_5g_1 = readWlanHost(layout5g1);
                                newWireless.wlan_host_5g_4 = readWlanHost(layout5g4);
                            }

                            // The phone reconnects to the band steering network, and needReconnect
                            // stays true on this path.
                            reconnectType = RECONNECT_TYPE_BS;
                            if (((SlipButton) layoutBs.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssidBsEdit, pwdBsEdit)) {
                                    return;
                                }
                            }
                            if (!checkSettingsChanged()) {
                                return;
                            }
                            // Turning the band steering network off goes to the turn-off
                            // confirmation, which writes directly and skips validateAndSave's SSID
                            // checks.
                            if (newWireless.wlan_bs.wifi_enable == 0) {
                                showTurnOffDialog();
                            } else {
                                validateAndSave();
                            }

                        } else {
                            newWireless.wlan_bs = readBandSteering(layoutBs);
                            newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                            newWireless.wlan_host_5g_1 = readWlanHost(layout5g1);
                            newWireless.wlan_host_5g_4 = readWlanHost(layout5g4);
                            // getReconnectBand returns a band index: 0 picks 2G, 2 picks 5G-1 and
                            // 3 picks 5G-4, while 1 leaves 2G. A negative index falls back by
                            // enable flags. Example: -1 with 2G off and 5G-1 on gives
                            // RECONNECT_TYPE_5G_1; with 5G-1 also off it gives
                            // RECONNECT_TYPE_5G_4.
                            int reType = AppUtil.getReconnectBand(4, bandSteeringEnabled);
                            LogUtil.debug("#CloudWlanHostSettings#:", String.valueOf(reType));
                            if (reType >= 0) {
                                if (reType == 0) {
                                    reconnectType = RECONNECT_TYPE_2G;
                                } else if (reType == 2) {
                                    reconnectType = RECONNECT_TYPE_5G_1;
                                } else if (reType == 3) {
                                    reconnectType = RECONNECT_TYPE_5G_4;
                                }
                            } else if (newWireless.wlan_host_2g.enable == 0) {
                                reconnectType = RECONNECT_TYPE_5G_1;
                                if (newWireless.wlan_host_5g_1.enable == 0) {
                                    reconnectType = RECONNECT_TYPE_5G_4;
                                }
                            }
                            // Only bands whose switch is on are validated, so a disabled band's
                            // empty or invalid fields never block the save.
                            if (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssid2gEdit, pwd2gEdit)) {
                                    return;
                                }
                            }
                            if (((SlipButton) layout5g1.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssid5g1Edit, pwd5g1Edit)) {
                                    return;
                                }
                            }
                            if (((SlipButton) layout5g4.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssid5g4Edit, pwd5g4Edit)) {
                                    return;
                                }
                            }
                            if (!checkSettingsChanged()) {
                                return;
                            }
                            // Only the 2G and 5G-1 beans are checked for the WPA3 warning here.
                            // That dialog then chooses between the turn-off dialog and
                            // validateAndSave itself.
                            if (needsWpa3Warning(newWireless.wlan_host_2g, newWireless.wlan_host_5g_1)) {
                                showCipherConflictDialog(newWireless.wlan_host_2g, newWireless.wlan_host_5g_1);
                            } else if (newWireless.wlan_host_2g.enable == 0 && newWireless.wlan_host_5g_1.enable == 0 && newWireless.wlan_host_5g_4.enable == 0) {
                                showTurnOffDialog();
                            } else {
                                // A reconnect is needed only when the band it targets changed, and
                                // this is only checked when band steering was off at load. If it
                                // was on, needReconnect stays true, so turning band steering off
                                // always reconnects.
                                if (originalWireless.wlan_bs.bs_enable == 0) {
                                    needReconnect = isReconnectRequired(reconnectType);
                                }
                                validateAndSave();
                            }
                        }
                        break;
                    // Same flow as the type 4 separate-band path, but with no band steering bean,
                    // and needReconnect is always narrowed by isReconnectRequired.
                    case 3: {
                        newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                        newWireless.wlan_host_5g_1 = readWlanHost(layout5g1);
                        newWireless.wlan_host_5g_4 = readWlanHost(layout5g4);
                        int reType = AppUtil.getReconnectBand(3, false);
                        if (reType >= 0) {
                            if (reType == 0) {
                                reconnectType = RECONNECT_TYPE_2G;
                            } else if (reType == 2) {
                                reconnectType = RECONNECT_TYPE_5G_1;
                            } else if (reType == 3) {
                                reconnectType = RECONNECT_TYPE_5G_4;
                            }
                        } else if (newWireless.wlan_host_2g.enable == 0) {
                            reconnectType = RECONNECT_TYPE_5G_1;
                            if (newWireless.wlan_host_5g_1.enable == 0) {
                                reconnectType = RECONNECT_TYPE_5G_4;
                            }
                        }
                        if (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                            if (!validatePair(ssid2gEdit, pwd2gEdit)) {
                                return;
                            }
                        }
                        if (((SlipButton) layout5g1.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                            if (!validatePair(ssid5g1Edit, pwd5g1Edit)) {
                                return;
                            }
                        }
                        if (((SlipButton) layout5g4.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                            if (!validatePair(ssid5g4Edit, pwd5g4Edit)) {
                                return;
                            }
                        }
                        if (!checkSettingsChanged()) {
                            return;
                        }
                        if (needsWpa3Warning(newWireless.wlan_host_2g, newWireless.wlan_host_5g_1)) {
                            showCipherConflictDialog(newWireless.wlan_host_2g, newWireless.wlan_host_5g_1);
                        } else if (newWireless.wlan_host_2g.enable == 0 && newWireless.wlan_host_5g_1.enable == 0 && newWireless.wlan_host_5g_4.enable == 0) {
                            showTurnOffDialog();
                        } else {
                            needReconnect = isReconnectRequired(reconnectType);
                            validateAndSave();
                        }
                        break;
                    }
                    case 2:
                        // Two-band band steering path: the same rules as type 4 with band steering
                        // on, with 5G in place of 5G-1 and 5G-4.
                        if (bandSteeringEnabled) {
                            newWireless.wlan_bs = readBandSteering(layoutBs);
                            if (optionChanged) {
                                newWireless.wlan_host_2g = currentWireless.wlan_host_2g.clone();
                                newWireless.wlan_host_5g = currentWireless.wlan_host_5g.clone();
                            } else {
                                newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                                newWireless.wlan_host_5g = readWlanHost(layout5g);
                            }
                            reconnectType = RECONNECT_TYPE_BS;
                            if (((SlipButton) layoutBs.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssidBsEdit, pwdBsEdit)) {
                                    return;
                                }
                            }
                            if (!checkSettingsChanged()) {
                                return;
                            }
                            if (newWireless.wlan_bs.wifi_enable == 0) {
                                showTurnOffDialog();
                            } else {
                                validateAndSave();
                            }
                        } else {
                            newWireless.wlan_bs = readBandSteering(layoutBs);
                            newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                            newWireless.wlan_host_5g = readWlanHost(layout5g);
                            // getReconnectBand index 0 picks 2G and 1 picks 5G; a negative index
                            // falls back to 5G when 2G is disabled.
                            int reType = AppUtil.getReconnectBand(2, bandSteeringEnabled);
                            if (reType >= 0) {
                                if (reType == 0) {
                                    reconnectType = RECONNECT_TYPE_2G;
                                } else if (reType == 1) {
                                    reconnectType = RECONNECT_TYPE_5G;
                                }
                            } else if (newWireless.wlan_host_2g.enable == 0) {
                                reconnectType = RECONNECT_TYPE_5G;
                            }
                            // With feature flag 42, an enabled 2G band and wlanChanged set, the
                            // reconnect target is forced to 2G whatever was picked above.
                            if (AppContext.getRouterComm().isFeatureSupported(42) && newWireless.wlan_host_2g.enable == 1 && wlanChanged) {
                                reconnectType = RECONNECT_TYPE_2G;
                            }
                            if (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssid2gEdit, pwd2gEdit)) {
                                    return;
                                }
                            }
                            if (((SlipButton) layout5g.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                                if (!validatePair(ssid5gEdit, pwd5gEdit)) {
                                    return;
                                }
                            }
                            if (!checkSettingsChanged()) {
                                return;
                            }
                            if (needsWpa3Warning(newWireless.wlan_host_2g, newWireless.wlan_host_5g)) {
                                showCipherConflictDialog(newWireless.wlan_host_2g, newWireless.wlan_host_5g);
                            } else if (newWireless.wlan_host_2g.enable == 0 && newWireless.wlan_host_5g.enable == 0) {
                                showTurnOffDialog();
                            } else {
                                if (originalWireless.wlan_bs.bs_enable == 0) {
                                    needReconnect = isReconnectRequired(reconnectType);
                                }
                                validateAndSave();
                            }
                        }
                        break;
                    // Two bands without band steering: the same selection as type 2 without the
                    // flag 42 override, and needReconnect is always narrowed.
                    case 1: {
                        newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                        newWireless.wlan_host_5g = readWlanHost(layout5g);
                        int reType = AppUtil.getReconnectBand(1, false);
                        if (reType >= 0) {
                            if (reType == 0) {
                                reconnectType = RECONNECT_TYPE_2G;
                            } else if (reType == 1) {
                                reconnectType = RECONNECT_TYPE_5G;
                            }
                        } else if (newWireless.wlan_host_2g.enable == 0) {
                            reconnectType = RECONNECT_TYPE_5G;
                        }
                        if (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                            if (!validatePair(ssid2gEdit, pwd2gEdit)) {
                                return;
                            }
                        }
                        if (((SlipButton) layout5g.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                            if (!validatePair(ssid5gEdit, pwd5gEdit)) {
                                return;
                            }
                        }
                        if (!checkSettingsChanged()) {
                            return;
                        }
                        if (needsWpa3Warning(newWireless.wlan_host_2g, newWireless.wlan_host_5g)) {
                            showCipherConflictDialog(newWireless.wlan_host_2g, newWireless.wlan_host_5g);
                        } else if (newWireless.wlan_host_2g.enable == 0 && newWireless.wlan_host_5g.enable == 0) {
                            showTurnOffDialog();
                        } else {
                            needReconnect = isReconnectRequired(reconnectType);
                            validateAndSave();
                        }
                        break;
                    }
                    // Single band: reconnectType stays 2G and needReconnect stays true, so every
                    // successful save here reconnects.
                    case 0:
                        newWireless.wlan_host_2g = readWlanHost(wifi2gLayout);
                        if (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) {
                            if (!validatePair(ssid2gEdit, pwd2gEdit)) {
                                return;
                            }
                        }
                        if (!checkSettingsChanged()) {
                            return;
                        }
                        if (needsWpa3Warning(newWireless.wlan_host_2g)) {
                            showCipherConflictDialog(newWireless.wlan_host_2g);
                        } else if (newWireless.wlan_host_2g.enable == 0) {
                            showTurnOffDialog();
                        } else {
                            validateAndSave();
                        }
                        break;
                }
            }
        });
        // Retry target for both error states: the spec is fetched again if it never loaded,
        // otherwise only the wlan config.
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moduleSpec == null) {
                    fetchModuleSpec();
                } else {
                    fetchWlanConfig();
                }
            }
        });
    }

    /**
     * The tags set here are the wifiType values that bindWlanLayout, readWlanHost,
     * setupSsidBroadcastSwitch and onActivityResult parse back. All band layouts start hidden
     * until GET_SUCCESS, and Save stays hidden until GET_WLAN_SUCCESS.
     */
    @Override
    protected void initViews() {
        setTitle(R.string.wlan_settings_name);
        initTitleBar();
        getTitleRightView().setText(R.string.title_bar_save);
        hideViews(getTitleRightView());
        wifi2gLayout.setTag(0);
        layout5g.setTag(1);
        layout5g1.setTag(2);
        layout5g4.setTag(3);
        layoutBs.setTag(4);
        hideViews(wifi2gLayout, layout5g, layout5g1, layout5g4, layoutBs);
        setupSsidEdits(ssid2gEdit, ssid5gEdit, ssid5g1Edit, ssid5g4Edit, ssidBsEdit);
        setupPasswordEdits(pwd2gEdit, pwd5gEdit, pwd5g1Edit, pwd5g4Edit, pwdBsEdit);

    }


    /**
     * Besides showing the single-button "not changed" dialog, it recomputes wlanChanged through
     * isConfigChanged.
     */
    public boolean checkSettingsChanged() {
        if (!isConfigChanged()) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(R.string.wlan_settings_not_change);
            dialog.setButtonCount(1);
            dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
            dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        }
        return true;

    }

    /**
     * True when any enabled band counts as blank, not only when all do, because of the || chain
     * (&& binds tighter). With band steering on, only the band steering SSID is checked, with
     * StringUtil.isBlank. For the other bands, only a checkValue result of -6 for the band's node
     * counts.
     */
    public boolean isAllSsidBlank() {
        switch(supportType) {
            case 4:
                return (bandSteeringEnabled ?  StringUtil.isBlank(ssidBsEdit.getText().toString())
                        && (((SlipButton) layoutBs.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) :

                        (config.checkValue("wireless", "wlan_host_2g", "ssid", ssid2gEdit.getText().toString()) == -6
                                && (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi))
                                .getTurnOn())
                                || config.checkValue("wireless", "wlan_host_5g_1", "ssid", ssid5g1Edit.getText().toString()) == -6
                                && ((SlipButton) layout5g1.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()
                                || (config.checkValue("wireless", "wlan_host_5g_4", "ssid", ssid5g4Edit.getText().toString()) == -6
                                && ((SlipButton) layout5g4.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn())));
            case 3:
                return (
                        config.checkValue("wireless", "wlan_host_2g", "ssid", ssid2gEdit.getText().toString()) == -6
                                && (((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi))
                                .getTurnOn())
                                || config.checkValue("wireless", "wlan_host_5g_1", "ssid", ssid5g1Edit.getText().toString()) == -6
                                && ((SlipButton) layout5g1.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()
                                || (config.checkValue("wireless", "wlan_host_5g_4", "ssid", ssid5g4Edit.getText().toString()) == -6
                                && ((SlipButton) layout5g4.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()));
            case 2:
                return (bandSteeringEnabled ? StringUtil.isBlank(ssidBsEdit.getText().toString())
                        && (((SlipButton) layoutBs.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()) :

                        (config.checkValue("wireless", "wlan_host_2g", "ssid", ssid2gEdit.getText().toString()) == -6
                                && ((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi))
                                .getTurnOn()

                                || (config.checkValue("wireless", "wlan_host_5g", "ssid", ssid5gEdit.getText().toString()) == -6
                                && ((SlipButton) layout5g.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn())));
            case 1:
                return
                        (config.checkValue("wireless", "wlan_host_2g", "ssid", ssid2gEdit.getText().toString()) == -6
                                && ((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi))
                                .getTurnOn()

                                || (config.checkValue("wireless", "wlan_host_5g", "ssid", ssid5gEdit.getText().toString()) == -6
                                && ((SlipButton) layout5g.findViewById(R.id.slid_btn_wlan_host_info_wifi)).getTurnOn()));
            case 0:
                return (config.checkValue("wireless", "wlan_host_2g", "ssid", ssid2gEdit.getText().toString()) == -6
                        && ((SlipButton) wifi2gLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi))
                        .getTurnOn());

        }
        return false;
    }


    /**
     * Blocks the save: the single OK button only dismisses, so the user must edit an SSID and
     * press Save again.
     */
    public void showAllSsidBlankDialog() {
        tipDialog = new ConfirmDialog(this);
        tipDialog.setButtonCount(1);
        tipDialog.setMessageGravity(Gravity.CENTER);
        tipDialog.setMessage(R.string.setting_wireless_ssid_all_blank_warning);
        tipDialog.getSingleButton().setText(R.string.common_ok);
        tipDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * Continue calls saveWlanSettings directly, so the blank and special-character checks are not
     * repeated.
     */
    public void showSsidCharDialog() {
        tipDialog = new ConfirmDialog(this);
        tipDialog.setMessage(R.string.setting_wireless_ssid_char_warning);
        tipDialog.getLeftButton().setText(R.string.setting_wireless_ssid_char_warning_cancel);
        tipDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.getRightButton().setText(R.string.setting_wireless_ssid_char_warning_continue);
        tipDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                saveWlanSettings();
            }
        });
        tipDialog.show();
    }

    /**
     * Shown when the router reports its WiFi switch value as 0. The only button dismisses the
     * dialog and closes the screen.
     */
    public void showWifiSwitchDialog() {
        wifiSwitchDialog = new ConfirmDialog(this);
        wifiSwitchDialog.setButtonCount(1);
        wifiSwitchDialog.setMessageGravity(Gravity.CENTER);
        wifiSwitchDialog.setMessage(R.string.setting_wireless_wifi_switch_warning);
        wifiSwitchDialog.getSingleButton().setText(R.string.common_ok);
        wifiSwitchDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifiSwitchDialog.dismiss();
                finish();
            }
        });
        wifiSwitchDialog.show();
    }

    /**
     * The right button writes the settings through applyWlanSettings, skipping the SSID and
     * password warnings. Either button dismisses.
     */
    public void showTurnOffDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(R.string.wlan_settings_turn_off_notice_1);
        dialog.setSubContent(R.string.wlan_settings_turn_off_notice_2);
        dialog.getLeftButton().setText(R.string.common_cancel);
        dialog.getRightButton().setText(R.string.common_ok);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == dialog.getRightButton().getId()) {
                    applyWlanSettings();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True when the band the phone will reconnect to changed: its sub-screen options, its enable
     * flag, or its SSID or key while enabled. RECONNECT_TYPE_BS and any other value always return
     * true.
     */
    private boolean isReconnectRequired(int reconnectType) {
        switch (reconnectType) {
            case RECONNECT_TYPE_2G:
                if (is2gChanged()) {
                    return true;
                }
                if (newWireless.wlan_host_2g.enable != currentWireless.wlan_host_2g.enable || (!newWireless.wlan_host_2g.ssid.equals(currentWireless.wlan_host_2g.ssid) && newWireless.wlan_host_2g.enable == 1)
                        || (!newWireless.wlan_host_2g.key.equals(currentWireless.wlan_host_2g.key) && newWireless.wlan_host_2g.enable == 1)) {
                    return true;
                }
                break;
            case RECONNECT_TYPE_5G:
                if (is5gChanged()) {
                    return true;
                }
                if (newWireless.wlan_host_5g.enable != currentWireless.wlan_host_5g.enable || (!newWireless.wlan_host_5g.ssid.equals(currentWireless.wlan_host_5g.ssid) && newWireless.wlan_host_5g.enable == 1)
                        || (!newWireless.wlan_host_5g.key.equals(currentWireless.wlan_host_5g.key) && newWireless.wlan_host_5g.enable == 1)) {
                    return true;
                }
                break;
            case RECONNECT_TYPE_5G_1:
                if (is5g1Changed()) {
                    return true;
                }
                if (newWireless.wlan_host_5g_1.enable != currentWireless.wlan_host_5g_1.enable || (!newWireless.wlan_host_5g_1.ssid.equals(currentWireless.wlan_host_5g_1.ssid) && newWireless.wlan_host_5g_1.enable == 1)
                        || (!newWireless.wlan_host_5g_1.key.equals(currentWireless.wlan_host_5g_1.key) && newWireless.wlan_host_5g_1.enable == 1)) {
                    return true;
                }
                break;
            case RECONNECT_TYPE_5G_4:
                if (is5g4Changed()) {
                    return true;
                }
                if (newWireless.wlan_host_5g_4.enable != currentWireless.wlan_host_5g_4.enable || (!newWireless.wlan_host_5g_4.ssid.equals(currentWireless.wlan_host_5g_4.ssid) && newWireless.wlan_host_5g_4.enable == 1)
                        || (!newWireless.wlan_host_5g_4.key.equals(currentWireless.wlan_host_5g_4.key) && newWireless.wlan_host_5g_4.enable == 1)) {
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * The title shows offlineTime, and the countdown text starts one lower; for example 70 shows a
     * title with 70 and a countdown of "69". On completion the reconnect flow is posted before the
     * dialog is dismissed.
     */
    private void showDfsDialog(final int offlineTime) {
        final DfsDialog dialog = new DfsDialog(this, offlineTime);
        dialog.setTitleText(String.format(getResources().getString(R.string.setting_wireless_dfs_dialog_title), offlineTime));
        dialog.setCountdownText(Integer.toString(offlineTime - 1));
        dialog.setOnCompleteListener(new DfsDialog.OnCompleteListener() {
            @Override
            public void onComplete() {
                handler.sendEmptyMessage(START_RECONNECT_FLOW);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs only when feature flag 36 or 33 is set. It requests the cloud state on a worker, and
     * nothing on this screen's views is updated from the result.
     */
    @Override
    public void loadData() {
        if (AppContext.getRouterComm().isFeatureSupported(36) || AppContext.getRouterComm().isFeatureSupported(33)) {
            LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
            Runnable checkPending = new Runnable() {
                @Override
                public void run() {
                    int ret = RouterApi.requestCloudState();
                    if (ret != 0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            };
            retryDialog.setRetryTask(checkPending);
            TaskExecutor.getInstance().execute(checkPending);
        }
    }

    // Shows the DFS countdown before reconnecting, or starts reconnecting at once.
    private void handleDfsWait(int offlineTime) {
        // With flag 42, the router's own wait decides. A zero wait shows no dialog and posts no
        // START_RECONNECT_FLOW, so no reconnect dialog follows. Without it, needsDfsWarning
        // chooses between a countdown of 70 and an immediate reconnect.
        if (config.isFeatureSupported(42)) {
            if (offlineTime != 0) {
                showDfsDialog(offlineTime);
            }
        } else if (needsDfsWarning()) {
            showDfsDialog(70);
        } else {
            handler.sendEmptyMessage(START_RECONNECT_FLOW);
        }
    }

    /**
     * Reads the SSID and password for the target band from its edit fields, which now hold the
     * saved values, and takes the net id from reconnectWifi. The bundle also carries a
     * reconnect_type of 2, the offline time and the old BSSID. An unmatched reconnectType adds no
     * SSID, password or net id.
     */
    private void startReconnectFlow(int offlineTime) {
        Bundle bundle = new Bundle();
        switch (reconnectType) {
            case RECONNECT_TYPE_2G:
                bundle.putString("ssid", ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText());
                bundle.putString("passwd", ((TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText());
                bundle.putInt("wifimanager_netid", netId2g);
                break;
            case RECONNECT_TYPE_5G:
                bundle.putString("ssid", ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText());
                bundle.putString("passwd", ((TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText());
                bundle.putInt("wifimanager_netid", netId5g);
                break;
            case RECONNECT_TYPE_5G_1:
                bundle.putString("ssid", ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText());
                bundle.putString("passwd", ((TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText());
                bundle.putInt("wifimanager_netid", netId5g1);
                break;
            case RECONNECT_TYPE_5G_4:
                bundle.putString("ssid", ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText());
                bundle.putString("passwd", ((TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText());
                bundle.putInt("wifimanager_netid", netId5g4);
                break;
            case RECONNECT_TYPE_BS:
                bundle.putString("ssid", ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid)).getText());
                bundle.putString("passwd", ((TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).getText());
                bundle.putInt("wifimanager_netid", netIdBs);
                break;
            default:
                break;
        }

        bundle.putInt("reconnect_type", 2);
        bundle.putInt("offline_time", offlineTime);
        bundle.putString("bssid", bssid);
        ReconnectDialogFragment.showReconnectDialog(this, ReconnectDialogFragment.TAG, bundle);
    }

    /**
     * @param bsLayout LinearLayout
     * @return Band Steering object of this layout
     */
    private WirelessBandSteeringBean readBandSteering(LinearLayout bsLayout) {
        // Starts from a clone of the current band steering bean, so auth, cipher and ssidbrd set
        // elsewhere carry over, then lays the switch states, SSID and key over it. An empty key
        // sets encryption to 0 and any other key sets it to 1.
        WirelessBandSteeringBean bs = currentWireless.wlan_bs.clone();
        if (bs != null) {
            SlipButton bsBtn = (SlipButton) bsLayout.findViewById(R.id.slid_btn_wlan_bs);
            SlipButton enableBtn = (SlipButton) bsLayout.findViewById(R.id.slid_btn_wlan_host_info_wifi);
            TPCommonEditTextCombine ssid = ((TPCommonEditTextCombine) bsLayout.findViewById(R.id.et_cloud_wlan_settings_ssid));
            TPCommonEditTextCombine pwd = ((TPCommonEditTextCombine) bsLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd));

            bs.bs_enable = bsBtn.getTurnOn() ? 1 : 0;
            bs.wifi_enable = enableBtn.getTurnOn() ? 1 : 0;
            bs.ssid = ssid.getText();
            bs.key = pwd.getText();
            if (bs.key.length() == 0) {
                bs.encryption = 0;
            } else  {
                bs.encryption = 1;
            }
        }
        return bs;
    }

    @Override
    protected void findViews(View contentView) {
        // Per-band fields are looked up inside their own layout, because each included layout
        // reuses the same ids.
        loadingView = (LoadingView) findViewById(R.id.lv_cloud_wlan_settings_loading_action);
        LinearLayout layoutContainer = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_all);
        layoutBs = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_bs);
        wifi2gLayout = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_2g4);
        layout5g = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_5g);
        layout5g1 = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_5g_1);
        layout5g4 = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_5g_4);
        ssidBsEdit = (TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid);
        pwdBsEdit = (TPCommonEditTextCombine) layoutBs.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd);
        ssid2gEdit = (TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid);
        pwd2gEdit = (TPCommonEditTextCombine) wifi2gLayout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd);

        ssid5gEdit = (TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid);
        pwd5gEdit = (TPCommonEditTextCombine) layout5g.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd);

        ssid5g1Edit = (TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid);
        pwd5g1Edit = (TPCommonEditTextCombine) layout5g1.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd);

        ssid5g4Edit = (TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid);
        pwd5g4Edit = (TPCommonEditTextCombine) layout5g4.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd);

        errorLayout = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_error);
        errorText = (TextView) errorLayout.findViewById(R.id.tv_error_try_again);
    }

    /**
     * Wires one band layout. Its settings section starts collapsed. The WiFi switch expands it
     * when turned on. When turned off, it either refuses if AppUtil.isLastEnabledBand says this is
     * the last band, or asks to confirm. The options, auth and cipher rows open sub-screens with
     * this band's current bean and request code 1, and their results arrive in onActivityResult.
     */
    private void bindWlanLayout(LinearLayout layout, final int type, final int option) {
        // wifi
        final LinearLayout settingsLayout = (LinearLayout) layout.findViewById(R.id.layout_wlan_host_info_settings);
        settingsLayout.setVisibility(View.GONE);
        final SlipButton wifiBtn = (SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_info_wifi);
        wifiBtn.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                if (CheckState) {
                    settingsLayout.setVisibility(View.VISIBLE);
                } else {
                    // Refusing means the switch is flipped back on once the user acknowledges. The
                    // confirm dialog keeps it off and collapses the settings on OK, and turns it
                    // back on for Cancel.
                    if (AppUtil.isLastEnabledBand(type, false, option)) {
                        final ConfirmDialog builder = new ConfirmDialog(context);
                        builder.setMessage(R.string.wlan_settings_not_turn_off);
                        builder.setMessageGravity(Gravity.CENTER);
                        builder.setButtonCount(1);
                        builder.getSingleButton().setText(R.string.dialog_known);
                        builder.getSingleButton().setOnClickListener(new View.OnClickListener() {
                                                           public void onClick(View view) {
                                                               builder.dismiss();
                                                               wifiBtn.setTurnOn(!CheckState);
                                                           }
                                                       }
                        );
                        builder.show();
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setMessage(R.string.wlan_settings_turn_off_notice_1);
                        dialog.setSubContent(R.string.wlan_settings_turn_off_notice_2);
                        dialog.getLeftButton().setText(R.string.common_cancel);
                        dialog.getRightButton().setText(R.string.common_ok);
                        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (v.getId() == dialog.getRightButton().getId()) {
                                    wifiBtn.setTurnOn(false);
                                    settingsLayout.setVisibility(View.GONE);
                                } else if (v.getId() == dialog.getLeftButton().getId()) {
                                    wifiBtn.setTurnOn(true);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        // Read from the tag set in initViews, so it is fixed for this layout's listeners. Tag 4 is
        // not sent here, so these rows open with no bean for it.
        final int wifiType = Integer.parseInt(layout.getTag().toString());

        // options
        TextImageViewItem options = (TextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_options);
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterHostSettingsActivity.this, RouterHostSettingsOptionsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("wifitype", wifiType);
                if (wifiType == 0) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_2g);
                } else if (wifiType == 1) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g);
                } else if (wifiType == 2) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_1);
                } else if (wifiType == 3) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_4);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        DoubleTextImageViewItem auth = (DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth);
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RouterHostSettingsActivity.this, RouterHostSettingsAuthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("wifitype", wifiType);
                if (wifiType == 0) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_2g);
                } else if (wifiType == 1) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g);
                } else if (wifiType == 2) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_1);
                } else if (wifiType == 3) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_4);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        DoubleTextImageViewItem cipher = (DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_cipher);
        cipher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterHostSettingsActivity.this, RouterHostSettingsCipherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("wifitype", wifiType);
                if (wifiType == 0) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_2g);
                } else if (wifiType == 1) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g);
                } else if (wifiType == 2) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_1);
                } else if (wifiType == 3) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_4);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        // The title label follows the same tag, and tag 4 gets the switch label.
        TextView name = (TextView) layout.findViewById(R.id.tv_cloud_wlan_host_wifi_name);
        if (wifiType == 0) {
            name.setText(R.string.wlan_settings_2g);
        } else if (wifiType == 1) {
            name.setText(R.string.wlan_settings_5g);
        } else if (wifiType == 2) {
            name.setText(R.string.wlan_settings_5g_1);
        } else if (wifiType == 3) {
            name.setText(R.string.wlan_settings_5g_4);
        } else if (wifiType == 4) {
            name.setText(R.string.wlan_settings_switch);
        }
        setupSsidBroadcastSwitch(layout, wifiType);
    }

    /**
     * Both validators always run, and the pair is valid only when neither returns a negative code.
     * A null result counts as valid.
     */
    private boolean validatePair(TPCommonEditTextCombine ssid, TPCommonEditTextCombine pwd) {
        InputValidator.ValidationResult ssidResult = ssidValidator.validate(ssid.getClearEditText(), ssid.getText());
        InputValidator.ValidationResult pwdResult = pwdValidator.validate(pwd.getClearEditText(), pwd.getText());
        return !((ssidResult != null && ssidResult.code < 0) || (pwdResult != null && pwdResult.code < 0));
    }

    /**
     * @param layout LinearLayout
     * @return Wlan Host object of this layout
     */
    private WirelessHostBean readWlanHost(LinearLayout layout) {
        // Clones the currentWireless bean named by the layout tag, so sub-screen edits carry over,
        // then lays the switch, SSID and key over it. An empty key gives encryption 0. Tag 4 or
        // any other tag returns null.
        WirelessHostBean host = null;
        if (Integer.parseInt(layout.getTag().toString()) == 0) {
            host = currentWireless.wlan_host_2g.clone();
        } else if (Integer.parseInt(layout.getTag().toString()) == 1) {
            host = currentWireless.wlan_host_5g.clone();
        } else if (Integer.parseInt(layout.getTag().toString()) == 2) {
            host = currentWireless.wlan_host_5g_1.clone();
        } else if (Integer.parseInt(layout.getTag().toString()) == 3) {
            host = currentWireless.wlan_host_5g_4.clone();
        }
        if (host != null) {
            SlipButton enableBtn = (SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_info_wifi);
            TPCommonEditTextCombine ssid = ((TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid));
            TPCommonEditTextCombine pwd = ((TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd));

            host.enable = enableBtn.getTurnOn() ? 1 : 0;
            host.ssid = ssid.getText();
            host.key = pwd.getText();
            if (host.key.length() == 0) {
                host.encryption = 0;
            } else{
                host.encryption = 1;
            }
        }
        return host;
    }

    /**
     * Applies only in work mode 1. The WiFi on/off switch is always hidden there. With a system
     * mode other than 1, the options row is replaced by the inline options layout, the extender
     * name row is shown, and the password field is made read-only.
     */
    private void setupSsidBroadcastSwitch(final LinearLayout layout, final int index) {
        FeatureConfig bean = AppContext.RouterRepository.getCurrentDevice();
        if (bean.getWorkMode() == 1) {
            layout.findViewById(R.id.slid_btn_wlan_host_info_wifi).setVisibility(View.GONE);
            if (bean.getSystemMode() != 1) {
                layout.findViewById(R.id.tiv_wlan_host_info_options).setVisibility(View.GONE);
                layout.findViewById(R.id.layout_wlan_host_info_options).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_cloud_wlan_extend_wifi_name)).setVisibility(View.VISIBLE);
                TPCommonEditTextCombine pwd = (TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd);
                pwd.getClearEditText().setClickable(false);
                pwd.getClearEditText().setEnabled(false);
                pwd.getClearEditText().setFocusable(false);
                pwd.getRightHintIv().setVisibility(View.GONE);
            }
            SlipButton btn = (SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_settings_options_ssidbrd);
            // The listener toggles optionChanged rather than setting it, so two flips cancel out.
            // It stores the broadcast flag inverted into currentWireless: switch on gives 0, off
            // gives 1.
            btn.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checkState) {
                    optionChanged = !optionChanged;
                    if (index == 0) {
                        currentWireless.wlan_host_2g.ssidbrd = checkState ? 0 : 1;
                    } else if (index == 1) {
                        currentWireless.wlan_host_5g.ssidbrd = checkState ? 0 : 1;
                    } else if (index == 2) {
                        currentWireless.wlan_host_5g_1.ssidbrd = checkState ? 0 : 1;
                    } else if (index == 3) {
                        currentWireless.wlan_host_5g_4.ssidbrd = checkState ? 0 : 1;
                    } else if (index == 4) {
                        currentWireless.wlan_bs.ssidbrd = checkState ? 0 : 1;
                    }
                }
            });
        }
    }

    /**
     * The parameter hides the currentWireless field and is the single band bean. The SSID and
     * password fields are filled from it, and the password shows empty when encryption is 0. When
     * authDisplayed is false, only the auth row is shown, and only for a layout whose own auth
     * flag is set.
     */
    private void bindWlanHost(WirelessHostBean currentWireless, LinearLayout layout) {
        ((SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).setTurnOn(currentWireless.enable == 1);
        LinearLayout settingsLayout = (LinearLayout) layout.findViewById(R.id.layout_wlan_host_info_settings);
        if (authDisplayed) {
            showViews(layout.findViewById(R.id.tiv_wlan_host_info_auth),
                    layout.findViewById(R.id.setting_divider_line_padding_auth),
                    layout.findViewById(R.id.tiv_wlan_host_info_cipher),
                    layout.findViewById(R.id.setting_divider_line_padding_cipher));
            ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth)).setRightText((String) authEntity.getDisplayNameList().get(currentWireless.auth));
            ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_cipher)).setRightText((String) cipherEntity.getDisplayNameList().get(currentWireless.cipher));
        } else {
            if ((layout == wifi2gLayout && authSupported2g)
                    || (layout == layout5g && authSupported5g)
                    || (layout == layout5g1 && authSupported5g1)
                    || (layout == layout5g4 && authSupported5g4)) {
                showViews(layout.findViewById(R.id.tiv_wlan_host_info_auth),
                        layout.findViewById(R.id.setting_divider_line_padding_auth));
                ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth)).setRightText((String) authEntity.getDisplayNameList().get(currentWireless.auth));
                // Same tips rule as onActivityResult: an auth index of 3 shows the tips row and
                // its divider, and any other index hides both.
                if (currentWireless.auth == 3) {
                    layout.findViewById(R.id.tv_wlan_settings_options_auth_tips).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.divider_wlan_settings_options_auth_tips).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.tv_wlan_settings_options_auth_tips).setVisibility(View.GONE);
                    layout.findViewById(R.id.divider_wlan_settings_options_auth_tips).setVisibility(View.GONE);
                }
            } else {
                hideViews(layout.findViewById(R.id.tiv_wlan_host_info_auth),
                        layout.findViewById(R.id.setting_divider_line_padding_auth),
                        layout.findViewById(R.id.tiv_wlan_host_info_cipher),
                        layout.findViewById(R.id.setting_divider_line_padding_cipher));
            }
        }
        if (currentWireless.enable == 1) {
            settingsLayout.setVisibility(View.VISIBLE);
        } else {
            settingsLayout.setVisibility(View.GONE);
        }
        ((TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid)).setText(currentWireless.ssid);
        ((TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).setText(currentWireless.encryption == 0 ? "" : currentWireless.key);
        setSsidBroadcastState(layout, currentWireless.ssidbrd);
    }

    /**
     * Like bindWlanHost, plus the band steering switch and its title text, both driven by
     * bs_enable. The auth row shows when either the 2G or the 5G auth flag is set.
     */
    private void bindBandSteering(WirelessBandSteeringBean currentWireless, LinearLayout layout) {
        ((SlipButton) layout.findViewById(R.id.slid_btn_wlan_bs)).setTurnOn(currentWireless.bs_enable == 1);
        TextView BsTitle;
        BsTitle = (TextView) layout.findViewById(R.id.setting_bs_tv);

        if (currentWireless.bs_enable == 1) {
            BsTitle.setText(R.string.setting_bs_hint_title);
        } else {
            BsTitle.setText(R.string.setting_bs_hint_title_cancel);
        }
        ((SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_info_wifi)).setTurnOn(currentWireless.wifi_enable == 1);
        LinearLayout settingsLayout = (LinearLayout) layout.findViewById(R.id.layout_wlan_host_info_settings);
        if (authDisplayed) {
            showViews(layout.findViewById(R.id.tiv_wlan_host_info_auth),
                    layout.findViewById(R.id.setting_divider_line_padding_auth),
                    layout.findViewById(R.id.tiv_wlan_host_info_cipher),
                    layout.findViewById(R.id.setting_divider_line_padding_cipher));

            ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth)).setRightText((String) authEntity.getDisplayNameList().get(currentWireless.auth));
            ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_cipher)).setRightText((String) cipherEntity.getDisplayNameList().get(currentWireless.cipher));
        } else {
            if (authSupported2g || authSupported5g) {
                showViews(layout.findViewById(R.id.tiv_wlan_host_info_auth),
                        layout.findViewById(R.id.setting_divider_line_padding_auth));
                ((DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth)).setRightText((String) authEntity.getDisplayNameList().get(currentWireless.auth));
                if (currentWireless.auth == 3) {
                    layout.findViewById(R.id.tv_wlan_settings_options_auth_tips).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.divider_wlan_settings_options_auth_tips).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.tv_wlan_settings_options_auth_tips).setVisibility(View.GONE);
                    layout.findViewById(R.id.divider_wlan_settings_options_auth_tips).setVisibility(View.GONE);
                }
            } else {
                hideViews(layout.findViewById(R.id.tiv_wlan_host_info_auth),
                        layout.findViewById(R.id.setting_divider_line_padding_auth),
                        layout.findViewById(R.id.tiv_wlan_host_info_cipher),
                        layout.findViewById(R.id.setting_divider_line_padding_cipher));
            }
        }
        if (currentWireless.wifi_enable == 1) {
            settingsLayout.setVisibility(View.VISIBLE);
        } else {
            settingsLayout.setVisibility(View.GONE);
        }
        ((TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid)).setText(currentWireless.ssid);
        ((TPCommonEditTextCombine) layout.findViewById(R.id.et_cloud_wlan_settings_ssid_pwd)).setText(currentWireless.encryption == 0 ? "" : currentWireless.key);
        setSsidBroadcastState(layout, currentWireless.ssidbrd);
    }

    /**
     * Only runs in work mode 1 with a system mode other than 1. The switch is on when ssidbrd is
     * not 1, the inverse of what its listener stores, so loading and toggling agree.
     */
    private void setSsidBroadcastState(LinearLayout layout, int ssidbrd) {
        FeatureConfig bean = AppContext.RouterRepository.getCurrentDevice();
        if (bean.getWorkMode() == 1 && bean.getSystemMode() != 1) {
            SlipButton btn = (SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_settings_options_ssidbrd);
            btn.setTurnOn(ssidbrd != 1);
        }
    }

    /**
     * An empty or null SSID shows "-" after the label. The host row height is set to 60dp, using a
     * new LinearLayout.LayoutParams copied from the existing ones.
     */
    private void setExtendSsidTitle(LinearLayout layout, String ssid) {
        ((TextView) layout.findViewById(R.id.tv_cloud_wlan_extend_wifi_name))
                .setText(getString(R.string.setting_wireless_extend_network) + (StringUtil.isEmpty(ssid) ? "-" : ssid));
        RelativeLayout layout_cloud_wlan_host = (RelativeLayout) layout.findViewById(R.id.layout_cloud_wlan_host);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_cloud_wlan_host.getLayoutParams());
        param.height = AppUtil.dpToPx(60F);
        layout_cloud_wlan_host.setLayoutParams(param);
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden band layouts take up no space.
     */
    public void showViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    public void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * For each SSID field: a label, shared styling, a state listener in mode 2 that shows a
     * result's message in white, and a text listener that validates every edit. A valid edit
     * clears the state only after wlanLoaded. The same validator is also attached to the inner
     * edit text.
     */
    public void setupSsidEdits(final TPCommonEditTextCombine... combines) {
        for (final TPCommonEditTextCombine combine : combines) {
            combine.setLeftHint(getString(R.string.wifi_name), true, 0);
            styleCombine(combine);
            combine.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult result) {
                    if (result != null) {
                        combine.showErrorMsg(result.message, R.color.white);
                    }
                }
            }, 2);
            combine.setTextChanger(new TPCommonEditText.TextChangeListener() {
                public void afterTextChanged(Editable s) {
                    InputValidator.ValidationResult result = ssidValidator.validate(combine.getClearEditText(), combine.getText());
                    if (result != null && result.code < 0) {
                        combine.showErrorMsg(result.message, R.color.white);
                    } else {
                        if (wlanLoaded) {
                            combine.notifyState(0, null);
                        }
                    }
                }
            });
            combine.getClearEditText().setValidator(ssidValidator);
        }
    }

    /**
     * Shown when needsWpa3Warning flags a host. OK continues: if every passed host has enable 0,
     * it asks to turn off WiFi; otherwise it runs validateAndSave. Cancel only dismisses.
     */
    private void showCipherConflictDialog(final WirelessHostBean... hosts) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonCount(2);
        dialog.setMessage(R.string.setting_wireless_mode_cipher_conflict);
        dialog.getLeftButton().setText(R.string.common_cancel);
        dialog.getRightButton().setText(R.string.common_ok);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == dialog.getRightButton().getId()) {
                    int enableStatus = 0;
                    for (WirelessHostBean host : hosts) {
                        if (host.enable != 0) {
                            enableStatus = host.enable;
                        }
                    }
                    if (enableStatus == 0) {
                        showTurnOffDialog();
                    } else {
                        validateAndSave();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Wires the band steering layout. Its switch updates bandSteeringEnabled right away, which
     * Save and the warnings read, and it swaps the per-band layouts for type 2 or 4. The WiFi
     * switch works as in bindWlanLayout but passes the live band steering state to
     * isLastEnabledBand.
     */
    private void bindBandSteeringLayout(LinearLayout layout, final int type, final int option) {
        final SlipButton bsBtn = (SlipButton) layout.findViewById(R.id.slid_btn_wlan_bs);
        final TextView setting_title = (TextView) layout.findViewById(R.id.setting_bs_tv);
        final LinearLayout bsLayout = (LinearLayout) layout.findViewById(R.id.wlan_host_bs_info_layout);
        bsBtn.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                bandSteeringEnabled = CheckState;
                if (CheckState) {
                    setting_title.setText(R.string.setting_bs_hint_title);
                    showViews(bsLayout);
                    hideViews(wifi2gLayout, layout5g, layout5g1, layout5g4);
                } else {
                    setting_title.setText(R.string.setting_bs_hint_title_cancel);
                    hideViews(bsLayout);
                    if (type == 2) {
                        showViews(wifi2gLayout, layout5g);
                    } else if (type == 4) {
                        showViews(wifi2gLayout, layout5g1, layout5g4);
                    }
                }
            }
        });

        // wifi
        final LinearLayout settingsLayout = (LinearLayout) layout.findViewById(R.id.layout_wlan_host_info_settings);
        settingsLayout.setVisibility(View.GONE);
        final SlipButton wifiBtn = (SlipButton) layout.findViewById(R.id.slid_btn_wlan_host_info_wifi);
        wifiBtn.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                if (CheckState) {
                    settingsLayout.setVisibility(View.VISIBLE);
                } else {
                    if (AppUtil.isLastEnabledBand(type, bandSteeringEnabled, option)) {
                        final ConfirmDialog builder = new ConfirmDialog(context);
                        builder.setMessage(R.string.wlan_settings_not_turn_off);
                        builder.setMessageGravity(Gravity.CENTER);
                        builder.setButtonCount(1);
                        builder.getSingleButton().setText(R.string.dialog_known);
                        builder.getSingleButton().setOnClickListener(new View.OnClickListener() {
                                                           public void onClick(View view) {
                                                               builder.dismiss();
                                                               wifiBtn.setTurnOn(!CheckState);
                                                           }
                                                       }
                        );
                        builder.show();
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setMessage(R.string.wlan_settings_turn_off_notice_1);
                        dialog.setSubContent(R.string.wlan_settings_turn_off_notice_2);
                        dialog.getLeftButton().setText(R.string.common_cancel);
                        dialog.getRightButton().setText(R.string.common_ok);
                        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (v.getId() == dialog.getRightButton().getId()) {
                                    wifiBtn.setTurnOn(false);
                                    settingsLayout.setVisibility(View.GONE);
                                } else if (v.getId() == dialog.getLeftButton().getId()) {
                                    wifiBtn.setTurnOn(true);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        // This layout's tag is 4, so its auth and cipher rows send the band steering bean to their
        // sub-screens.
        final int wifiType = Integer.parseInt(layout.getTag().toString());

        DoubleTextImageViewItem auth = (DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_auth);
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RouterHostSettingsActivity.this, RouterHostSettingsAuthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("wifitype", wifiType);
                if (wifiType == 0) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_2g);
                } else if (wifiType == 1) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g);
                } else if (wifiType == 2) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_1);
                } else if (wifiType == 3) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_4);
                } else if (wifiType == 4) {
                    bundle.putSerializable("wifi", currentWireless.wlan_bs);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        DoubleTextImageViewItem cipher = (DoubleTextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_cipher);
        cipher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterHostSettingsActivity.this, RouterHostSettingsCipherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("wifitype", wifiType);
                if (wifiType == 0) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_2g);
                } else if (wifiType == 1) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g);
                } else if (wifiType == 2) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_1);
                } else if (wifiType == 3) {
                    bundle.putSerializable("wifi", currentWireless.wlan_host_5g_4);
                } else if (wifiType == 4) {
                    bundle.putSerializable("wifi", currentWireless.wlan_bs);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        // options
        TextImageViewItem options = (TextImageViewItem) layout.findViewById(R.id.tiv_wlan_host_info_options);
        // Opens the band steering options screen. bs_type 0 sends the 2G and 5G beans and bs_type
        // 1 sends the three tri-band beans, which match the two_band keys that onActivityResult
        // reads back under result code 100.
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterHostSettingsActivity.this, RouterHostSettingsOptionsForBSActivity.class);
                Bundle bundle = new Bundle();
                switch (supportType) {
                    case 2:
                        bundle.putInt("bs_type", 0);
                        bundle.putSerializable("wifi_bs", currentWireless.wlan_bs);
                        bundle.putSerializable("wifi_2g", currentWireless.wlan_host_2g);
                        bundle.putSerializable("wifi_5g", currentWireless.wlan_host_5g);
                        break;
                    case 4:
                        bundle.putInt("bs_type", 1);
                        bundle.putSerializable("wifi_bs", currentWireless.wlan_bs);
                        bundle.putSerializable("wifi_2g", currentWireless.wlan_host_2g);
                        bundle.putSerializable("wifi_5g1", currentWireless.wlan_host_5g_1);
                        bundle.putSerializable("wifi_5g4", currentWireless.wlan_host_5g_4);
                        break;
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        TextView name = (TextView) layout.findViewById(R.id.tv_cloud_wlan_host_wifi_name);
        if (wifiType == 0) {
            name.setText(R.string.wlan_settings_2g);
        } else if (wifiType == 1) {
            name.setText(R.string.wlan_settings_5g);
        } else if (wifiType == 2) {
            name.setText(R.string.wlan_settings_5g_1);
        } else if (wifiType == 3) {
            name.setText(R.string.wlan_settings_5g_4);
        } else if (wifiType == 4) {
            name.setText(R.string.wlan_settings_switch);
        }
        setupSsidBroadcastSwitch(layout, wifiType);
    }

    /**
     * Password fields get the same state and text wiring as the SSID fields, with copying disabled
     * and a hint for no encryption. The strength view updates only while the field has focus after
     * loading, so text set during binding does not change it. It uses
     * StringUtil.getPasswordStrength with 8 and 12.
     */
    public void setupPasswordEdits(final TPCommonEditTextCombine... combines) {
        for (final TPCommonEditTextCombine combine : combines) {
            combine.setLeftHint(getString(R.string.wifi_pwd), true, 0);
            combine.setTextWithHint(null, R.string.setting_wireless_passwd_no_crypt);
            combine.getClearEditText().setIsCopyable(false);
            styleCombine(combine);
            combine.registerState(new TPCommonEditTextCombine.StateListener() {
                @Override
                public void onState(InputValidator.ValidationResult result) {
                    if (result != null) {
                        combine.showErrorMsg(result.message, R.color.white);
                    }
                }
            }, 2);
            combine.setTextChanger(new TPCommonEditText.TextChangeListener() {
                public void afterTextChanged(Editable s) {
                    InputValidator.ValidationResult result = pwdValidator.validate(combine.getClearEditText(), combine.getText());
                    if (result != null && result.code < 0) {
                        combine.showErrorMsg(result.message, R.color.white);
                    } else {
                        if (wlanLoaded && combine.hasFocus()) {
                            combine.notifyState(0, null);
                            int type = StringUtil.getPasswordStrength(s.toString(), 8, 12);
                            combine.setPasswordSecurityView(type);
                        }
                    }
                }
            });
            combine.getClearEditText().setValidator(pwdValidator);
        }
    }

    /**
     * Shared styling: label and text colours, plus an underline 0.5dp high with a 16dp left margin
     * and no right margin.
     */
    private void styleCombine(final TPCommonEditTextCombine combine) {
        combine.getLeftHintTv().setTextColor(ContextCompat.getColor(context, R.color.black_80));
        combine.getClearEditText().setTextColor(ContextCompat.getColor(context, R.color.black_60));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(combine.getUnderLine().getLayoutParams());
        lp.height = AppUtil.dpToPx(0.5f);
        lp.leftMargin = AppUtil.dpToPx(16f);
        lp.rightMargin = 0;
        combine.getUnderLine().setLayoutParams(lp);
        combine.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.color_divider));
    }

    /**
     * True when any non-null host has cipher 2 together with mode 3 or 8. Null hosts are skipped,
     * so an absent band never triggers the warning.
     */
    private boolean needsWpa3Warning(WirelessHostBean... hosts) {
        for (WirelessHostBean host : hosts) {
            if (host == null) {
                continue;
            }
            if (host.cipher == 2 && (host.mode == 3 || host.mode == 8)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every band's password is checked against the router's rules for the wlan_bs key. A negative
     * checkValue result becomes a ValidationResult that carries the router's last error message,
     * and null means valid.
     */
    protected InputValidator pwdValidator = new InputValidator() {
        @Override
        public InputValidator.ValidationResult validate(TPCommonEditText pwdEdt, String value) {
            int result = AppContext.getRouterComm().checkValue("wireless", "wlan_bs", "key", value);
            if (result < 0) {
                return new InputValidator.ValidationResult(result, AppContext.getRouterComm().getErrorMessage());
            }
            return null;
        }
    };
    /**
     * Every band's SSID is checked against the wlan_bs SSID rules, using the same result
     * convention as pwdValidator.
     */
    protected InputValidator ssidValidator = new InputValidator() {
        @Override
        public InputValidator.ValidationResult validate(TPCommonEditText ssidEdt, String ssid) {
            int result = AppContext.getRouterComm().checkValue("wireless", "wlan_bs", "ssid", ssid);
            if (result < 0) {
                return new InputValidator.ValidationResult(result, AppContext.getRouterComm().getErrorMessage());
            }
            return null;
        }
    };

}
