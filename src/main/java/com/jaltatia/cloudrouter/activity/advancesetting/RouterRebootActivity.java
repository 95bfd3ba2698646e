/*
 * Reboots the router from this screen, then waits until the router is reachable again. initData
 * works out two things: whether the phone's Wi-Fi BSSID belongs to the current router, and which
 * wireless layout the router supports. startReboot then either reads that layout first, to find
 * the key of the joined SSID, or goes straight to RouterApi.reboot. Router and cloud calls run on
 * AppExecutors and post their results back to the UI thread as numbered messages to the single
 * handler. The handler drives the rest: a reconnect page or a one-second countdown, then repeated
 * cloud status checks or LAN discovery until success or ten failures.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;

import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.core.AppContext;
import app.core.config.schema.ConfigSchema;
import app.core.main.AppExecutors;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The flow's progress lives in its fields rather than in parameters, so the steps must run in
 * order: initData fills isSameRouterWifi, ssid, bssid and mType before startReboot reads them, and
 * rebootByType fills passwd before rebootRouter leads to openReconnectPage.
 */
public class RouterRebootActivity extends BaseSectionActivity {
    /**
     * Raw SSID from WifiInfo, which may still carry surrounding quotes; it is set only when the
     * phone is on this router's Wi-Fi.
     */
    private String ssid;
    /**
     * Key of the band whose SSID matches ssid. It is forced to "" when no band matches, and it
     * keeps a value found by an earlier attempt.
     */
    private String passwd;
    /**
     * Network id of the joined Wi-Fi, handed to the reconnect page together with ssid and passwd.
     */
    private int wifiNetId;
    private LoadingView loadingView;
    private ErrorTryAgain errorTryAgain;
    private Button returnButton;
    /**
     * Reused across cloud status checks; it is created lazily on the first check and filled by
     * CloudApi.getDeviceList.
     */
    private ArrayList<CloudDeviceInfoBean> cloudDevices;
    /**
     * Last list delivered by discoverCallback.onResult and read by message 8.
     */
    private ArrayList<RouterDiscoverDatagram> discoveredRouters;
    /**
     * Seconds to count down after a reboot when the phone is not on the router's Wi-Fi. It comes
     * from the router's wait_time, plus 10 for remote login; for example, 60 becomes 70.
     */
    private int waitTime = -1;
    /**
     * -1 until the countdown starts; after that, the number of one-second ticks done.
     * onBackPressed treats any other value as a reboot in progress, and nothing here sets it back
     * to -1.
     */
    private int retryCount = -1;
    private ImageView statusImage;
    private LinearLayout rebootLayout;
    private TextView doneNoticeText;
    /**
     * True only when the connected BSSID matched the stored router MAC under one of the offsets in
     * initData. It picks the key-reading path and the reconnect page over the countdown.
     */
    private boolean isSameRouterWifi = false;
    /**
     * Consecutive failed status checks or discoveries; it is reset by message 4, and message 5 is
     * sent when it reaches 10.
     */
    private int failCount = 0;

    private WifiManager wifiManager;

    private boolean mSupportDualBand = false;
    private boolean mSupportTriBand = false;
    private boolean mSupportBandSteering = false;
    /**
     * Wireless layout code chosen in initData from the feature flags; it selects the branch in
     * rebootByType, and -1 means no branch applies.
     */
    private int mType = -1;

    /**
     * BSSID at start-up, passed on to the reconnect page.
     */
    private String bssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when the reconnect page returns, whatever its request or result code: message 4
     * starts the check for the router being back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only while no countdown has started and no loading is shown;
        // otherwise a toast says the reboot is still running.
        if (retryCount == -1 && !loadingView.isLoading()) {
            finish();
        } else {
            ToastUtil.show(StringRes.router_reboot_doing);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        loadingView = (LoadingView) findViewById(IdRes.lv_reboot_router_loading_action);
        errorTryAgain = (ErrorTryAgain) findViewById(IdRes.eta_reboot_router_error);
        returnButton = (Button) findViewById(IdRes.btn_reboot_router_return);
        statusImage = (ImageView) findViewById(IdRes.iv_reboot_router);
        rebootLayout = (LinearLayout) findViewById(IdRes.layout_reboot_router);
        doneNoticeText = (TextView) findViewById(IdRes.tv_reboot_router_done_notice);
    }

    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes.activity_reboot_router);
    }

    /**
     * The return button goes to the main page by a different route for remote and local login; the
     * error view's click runs the whole reboot again.
     */
    @Override
    protected void bindListeners() {
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppContext.isRemoteLogin()) {
                    AppUtil.enterMainPage(RouterRebootActivity.this);
                } else {
                    AppUtil.gotoMainPage(RouterRebootActivity.this);
                }
            }
        });
        errorTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReboot();
            }
        });
    }

    @Override
    protected void initData() {
        // The same-router check runs only on Wi-Fi; on other networks isSameRouterWifi stays
        // false, and the reboot later uses the countdown path.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // check if same router
            bssid = wifiManager.getConnectionInfo().getBSSID();
            // The connected BSSID is turned into the stored MAC's format, upper case with hyphens:
            // aa:bb:cc:dd:ee:f0 becomes AA-BB-CC-DD-EE-F0.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String connectedMac = wifiInfo.getBSSID().replace(":", "-").toUpperCase();
            // With remote login, the router MAC comes from the current cloud device; with local
            // login, it comes from the saved router preferences.
            String oldMac = null;
            if (AppContext.isRemoteLogin()) {
                oldMac = AppContext.currentDevice.getMac();
            } else {
                oldMac = AppPrefs.getRouterMac(null);
            }
            // Without a known MAC nothing is compared, so the reboot takes the path without Wi-Fi
            // credentials.
            if (oldMac != null) {
                oldMac = oldMac.toUpperCase();
                // Everything after the last hyphen is the suffix to shift; the prefix before it is
                // kept as it is.
                int substringStartIndex = oldMac.lastIndexOf("-") + 1;
                int oldMacSuffix = Integer.parseInt(oldMac.substring(substringStartIndex), 16); // hex = 16
                // the connected BSSID is compared with the router MAC whose last byte is shifted by these offsets
                int offset[] = {0, 2, 3};
                // Example: stored suffix EE is 238, so the candidates are EE, F0 and F1. A BSSID
                // ending in F0 matches on the second pass, and the loop stops.
                int tempOldMacSuffix = 0;
                for (int i = 0; i < offset.length; i++) {
                    tempOldMacSuffix = oldMacSuffix + offset[i];
                    // Clamping keeps the candidate within one byte: FE plus 2 would be 256 and
                    // becomes FF, so it never turns into a three-digit hex suffix.
                    if (tempOldMacSuffix > 255) {
                        tempOldMacSuffix = 255;
                    } else if (tempOldMacSuffix < 0) {
                        tempOldMacSuffix = 0;
                    }
                    String tempOldMac = oldMac.substring(0, substringStartIndex) + String.format("%02X", tempOldMacSuffix);
                    tempOldMac = tempOldMac.toUpperCase();
                    // A plain string comparison, so the prefix before the last byte must match
                    // exactly.
                    if (connectedMac.compareTo(tempOldMac) == 0) {
                        isSameRouterWifi = true;
                        break;
                    }
                }

                if (isSameRouterWifi) {
                    // The SSID and network id are kept only for the same-router case, because only
                    // that case opens the reconnect page that uses them.
                    ssid = wifiInfo.getSSID();
                    LogUtil.debug("Reboot ssid " + ssid);
                    wifiNetId = wifiInfo.getNetworkId();
                }
            }
        }
        // Feature ids 19, 20 and 21 set the dual-band, tri-band and band-steering flags in that
        // order; these three flags alone decide mType.
        mSupportDualBand = AppContext.getRouterComm().isFeatureSupported(19);
        mSupportTriBand = AppContext.getRouterComm().isFeatureSupported(20);
        mSupportBandSteering = AppContext.getRouterComm().isFeatureSupported(21);

        // Band steering with tri-band gives 4, and with dual-band gives 2. Steering alone shows a
        // toast and leaves mType at -1, so rebootByType falls to its default.
        if (mSupportBandSteering) {
            if (mSupportTriBand) {
                mType = 4;
            } else if (mSupportDualBand){
                mType = 2;
            } else {
                Toast.makeText(this,"Support Type Error",Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without steering, tri-band gives 3, dual-band gives 1, and neither gives 0, so case
            // 0 reads only the 2.4 GHz settings.
            if (mSupportTriBand) {
                mType = 3;
            } else if (mSupportDualBand){
                mType = 1;
            } else {
                mType = 0;
            }
        }
    }

    @Override
    protected void initViews() {
        setTitle(StringRes.router_reboot);
        initTitleBar();
        showTitleRight();
        // The result panel stays hidden until message 5, 6 or 8 shows it; until then only the
        // loading view is visible.
        rebootLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts or restarts the whole flow; the error view's click calls it again after a failure.
     */
    protected void startReboot() {
        loadingView.startLoading(this, StringRes.router_reboot_doing);
        // On the router's own Wi-Fi, the key of the joined SSID is read first so the reconnect
        // page can rejoin after the reboot; otherwise the reboot request is sent at once.
        if (isSameRouterWifi) {
            rebootByType();
        } else {
            rebootRouter();
        }
    }

    /**
     * Asks the cloud for the account's device list on a worker thread, then on the UI thread turns
     * the outcome into message 6 (router online) or message 7 (check again).
     */
    private void checkDeviceOnline() {
        Runnable checkOnlineTask = new Runnable() {
            @Override
            public void run() {
                // The query module list is copied from ConfigSchema.QUERY_MODULES into a fresh
                // list on each check.
                final ArrayList<String> queryModules = new ArrayList<String>();
                queryModules.addAll(Arrays.asList(ConfigSchema.QUERY_MODULES));
                if (cloudDevices == null) {
                    cloudDevices = new ArrayList<CloudDeviceInfoBean>();
                }
                // The list of devices is filled into cloudDevices, and the return code says how
                // the request went.
                final int result = CloudApi.getDeviceList("", queryModules, cloudDevices);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (result) {
                            case 0:
                                // Despite its name, this flag stays true only when no listed
                                // device has the current device's MAC; a matching entry decides
                                // the outcome by its status.
                                boolean hasOnlineDevice = true;
                                for (CloudDeviceInfoBean cloudDevice : cloudDevices) {
                                    if (StringUtil.isSame(cloudDevice.deviceMac, AppContext.currentDevice.deviceMac)) {
                                        hasOnlineDevice = false;
                                        if (cloudDevice.status == 1) { // 0-离线，1-在线
                                            handler.sendEmptyMessage(6);
                                        } else {
                                            handler.sendEmptyMessage(7);
                                        }
                                        break;
                                    }
                                }
                                // The router missing from the list counts as not back yet and is
                                // retried through message 7.
                                if (hasOnlineDevice) {
                                    handler.sendEmptyMessage(7);
                                }
                                break;
                            // Result -1 is retried the same way as an offline router.
                            case -1:
                                handler.sendEmptyMessage(7);
                                break;
                            default:
                                // Cloud errors that AppUtil.handleCloudError does not handle count
                                // as a failed check; when it does handle them, no further message
                                // is sent and the retries stop here.
                                if (!AppUtil.handleCloudError(RouterRebootActivity.this, result)) {
                                    handler.sendEmptyMessage(7);
                                }
                                break;
                        }
                    }
                });
            }
        };
        AppExecutors.TaskExecutor.getInstance().execute(checkOnlineTask);
    }

    /**
     * Searches the LAN for routers from the phone's own address; the discoverCallback receives the
     * result and sends message 8 on success or message 9 on error.
     */
    private void discoverRouter() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Discovery needs Wi-Fi; without it the attempt counts as a failure and message 9 retries
        // it one second later.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            // The IP int from WifiInfo is turned into a dotted string by StringUtil.intToIp and
            // used as the search base.
            String searchIpBase = StringUtil.intToIp(ip);
            RouterDiscoverApi.discover(searchIpBase, discoverCallback);
        } else {
            // No Wi-Fi is counted as a failed discovery.
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Reads the wireless settings for mType, finds the key of the band whose SSID equals ssid, and
     * then calls rebootRouter. The five cases differ only in the API call and the bands they
     * check.
     */
    private void rebootByType() {
        switch (mType) {
            // In every case, result 0 goes on to the reboot; -1 shows the retry dialog, which
            // reruns the same runnable; any other code goes through AppUtil.handleError and
            // message 2.
            case 0:
                // The dialog is created on the UI thread before the work starts so that the
                // worker's callback can show it on result -1.
                final LoadingDialog2 defaultDialog = DialogUtil.createRetryDialog(this);
                Runnable defaultRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs on the task executor; the settings are read on the
                        // UI thread only after it returns 0.
                        final int result = RouterApi.getWireless2g();
                        RouterRebootActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (result) {
                                    case 0:
                                        // Only the 2.4 GHz SSID is compared here; when it differs
                                        // from ssid, passwd keeps whatever it held before.
                                        String defaultSSID = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(defaultSSID, ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_2g", "key").getStringValue();
                                        }
                                        // A null key would otherwise go to the reconnect page; an
                                        // empty string is passed instead.
                                        if (passwd == null) {
                                            passwd = "";
                                        }
                                        // The key is looked up before the reboot because the
                                        // router cannot answer settings reads once it goes down.
                                        rebootRouter();
                                        break;
                                    case -1:
                                        defaultDialog.show();
                                        break;
                                    default:
                                        AppUtil.handleError(RouterRebootActivity.this, result);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(msg);
                                        break;
                                }
                            }
                        });
                    }
                };
                defaultDialog.setRetryTask(defaultRunnable);
                AppExecutors.TaskExecutor.getInstance().execute(defaultRunnable);
                break;
            // Dual band without steering: the 2.4 GHz SSID is tried first, then the 5 GHz one, and
            // the first match supplies the key.
            case 1:
                final LoadingDialog2 fiveDialog = DialogUtil.createRetryDialog(this);
                Runnable fiveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // This call loads both the 2.4 and 5 GHz settings, which slpGetStringValue
                        // then reads on the UI thread.
                        final int result = RouterApi.getWirelessDualBand();
                        RouterRebootActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (result) {
                                    case 0:
                                        String defaultSSID = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(defaultSSID, ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_5g", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_5g", "key").getStringValue();
                                        }
                                        if (passwd == null) {
                                            passwd = "";
                                        }
                                        rebootRouter();
                                        break;
                                    case -1:
                                        fiveDialog.show();
                                        break;
                                    default:
                                        AppUtil.handleError(RouterRebootActivity.this, result);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(msg);
                                        break;
                                }
                            }
                        });
                    }
                };
                fiveDialog.setRetryTask(fiveRunnable);
                AppExecutors.TaskExecutor.getInstance().execute(fiveRunnable);
                break;
            // Dual band with steering: when bs_enable is 1, only the shared steering SSID is
            // compared; otherwise the bands are tried one by one, as in case 1.
            case 2:
                final LoadingDialog2 bsDialog = DialogUtil.createRetryDialog(this);
                Runnable bsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessDualBandSteering();
                        RouterRebootActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (result) {
                                    case 0:
                                        // bs_enable is read from the settings that this case's
                                        // request has just loaded.
                                        int bsEnable = AppContext.getRouterComm().slpGetIntValue("wireless",
                                                "wlan_bs", "bs_enable").getIntValue();
                                        // With steering on, a non-matching SSID leaves passwd
                                        // unchanged, because the per-band entries are not checked
                                        // in that branch.
                                        if (bsEnable == 1) {
                                            String defaultSSID = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_bs", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(defaultSSID, ssid, false, true)) {
                                                passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                        "wlan_bs", "key").getStringValue();
                                            }
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_5g", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_5g", "key").getStringValue();
                                        }
                                        if (passwd == null) {
                                            passwd = "";
                                        }
                                        rebootRouter();
                                        break;
                                    case -1:
                                        bsDialog.show();
                                        break;
                                    default:
                                        AppUtil.handleError(RouterRebootActivity.this, result);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(msg);
                                        break;
                                }
                            }
                        });
                    }
                };
                bsDialog.setRetryTask(bsRunnable);
                AppExecutors.TaskExecutor.getInstance().execute(bsRunnable);
                break;
            // Tri-band without steering checks three entries in order: wlan_host_2g,
            // wlan_host_5g_1, then wlan_host_5g_4.
            case 3:
                final LoadingDialog2 hostDialog = DialogUtil.createRetryDialog(this);
                Runnable hostRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessTriBand();
                        RouterRebootActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (result) {
                                    case 0:
                                        String defaultSSID = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(defaultSSID, ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_5g_1", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_5g_1", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_5g_4", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_5g_4", "key").getStringValue();
                                        }
                                        if (passwd == null) {
                                            passwd = "";
                                        }
                                        rebootRouter();
                                        break;
                                    case -1:
                                        hostDialog.show();
                                        break;
                                    default:
                                        AppUtil.handleError(RouterRebootActivity.this, result);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(msg);
                                        break;
                                }
                            }
                        });
                    }
                };
                hostDialog.setRetryTask(hostRunnable);
                AppExecutors.TaskExecutor.getInstance().execute(hostRunnable);
                break;
            // Tri-band with steering: the steering SSID is used when bs_enable is 1; otherwise the
            // same three entries as case 3 are checked in order.
            case 4:
                final LoadingDialog2 wlanDialog = DialogUtil.createRetryDialog(this);
                Runnable wlanRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessTriBandSteering();
                        RouterRebootActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (result) {
                                    case 0:
                                        int bsEnable = AppContext.getRouterComm().slpGetIntValue("wireless",
                                                "wlan_bs", "bs_enable").getIntValue();
                                        if (bsEnable == 1) {
                                            String defaultSSID = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_bs", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(defaultSSID, ssid, false, true)) {
                                                passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                        "wlan_bs", "key").getStringValue();
                                            }
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_5g_1", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_5g_1", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless",
                                                "wlan_host_5g_4", "ssid").getStringValue(), ssid, false, true)) {
                                            passwd = AppContext.getRouterComm().slpGetStringValue("wireless",
                                                    "wlan_host_5g_4", "key").getStringValue();
                                        }
                                        if (passwd == null) {
                                            passwd = "";
                                        }
                                        rebootRouter();
                                        break;
                                    case -1:
                                        wlanDialog.show();
                                        break;
                                    default:
                                        AppUtil.handleError(RouterRebootActivity.this, result);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(msg);
                                        break;
                                }
                            }
                        });
                    }
                };
                wlanDialog.setRetryTask(wlanRunnable);
                AppExecutors.TaskExecutor.getInstance().execute(wlanRunnable);
                break;
            // Reached when mType is -1. Only a toast is shown, and no request starts, so the
            // loading view keeps running.
            default:
                Toast.makeText(this,"Support Type Error",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Opens the reconnect page with what it needs to rejoin the router's Wi-Fi after time seconds;
     * its return is handled by onActivityResult.
     */
    private void openReconnectPage(int time) {
        Intent intent = new Intent(this, SettingReconnectActivity.class);
        // Type 3 and the extra keys are read by SettingReconnectActivity; they must keep these
        // names and types.
        intent.putExtra("reconnect_type", 3);
        String ssid = this.ssid;
        // WifiInfo reports SSIDs in quotes when they are valid UTF-8, so the quotes are removed:
        // "Home" becomes Home. The local variable hides the field, so this.ssid itself is not
        // changed.
        if (StringUtil.isQuoted(ssid)) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        intent.putExtra("ssid", ssid);
        intent.putExtra("passwd", passwd);
        intent.putExtra("wifimanager_netid", wifiNetId);
        intent.putExtra("offline_time", time);
        intent.putExtra("bssid", bssid);
        // Request code 0 is ignored when the page returns, because onActivityResult reacts to any
        // result.
        startActivityForResult(intent, 0);
    }

    /**
     * Sends the reboot command on a worker thread and reports back through message 1, which
     * carries the router's wait time, or message 2, which carries the error text.
     */
    private void rebootRouter() {
        final LoadingDialog2 dialog = DialogUtil.createRetryDialog(this);
        Runnable rebootRunnable = new Runnable() {
            @Override
            public void run() {
                // RouterApi.reboot blocks the task executor thread until the router answers.
                final int result = RouterApi.reboot();
                RouterRebootActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (result) {
                            case 0:
                                // After a local reboot the session and the saved router are
                                // dropped, because they are no longer valid once the router
                                // restarts. A remote session keeps both.
                                if (!AppContext.isRemoteLogin()) {
                                    AppContext.resetSession();
                                    AppPrefs.clearRouter();
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                // The wait time is read from the router's system settings as the
                                // reply leaves them; it goes in arg1, which message 1 uses as the
                                // countdown or the reconnect page's offline time.
                                int time = AppContext.getRouterComm().slpGetIntValue("system",
                                        "null", "wait_time").getIntValue();
                                msg.arg1 = time;
                                handler.sendMessage(msg);
                                break;
                            // Any non-zero result is an error here; unlike rebootByType, -1 gets
                            // no special case.
                            default:
                                AppUtil.handleError(RouterRebootActivity.this, result);
                                Message errorMsg = new Message();
                                errorMsg.what = 2;
                                errorMsg.obj = StringUtil.getErrorMessage(result);
                                handler.sendMessage(errorMsg);
                                break;
                        }
                    }
                });
            }
        };
        dialog.setRetryTask(rebootRunnable);
        AppExecutors.TaskExecutor.getInstance().execute(rebootRunnable);
    }

    /**
     * Runs every step of the flow on the thread that created the activity, the main thread. That
     * thread owns the views and the shared fields, so the callbacks on other threads only post
     * messages here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages: 1 reboot accepted, 2 request error, 3 countdown tick, 4 start checking, 5
            // give up, 6 back online via cloud, 7 cloud check failed, 8 discovery result, 9
            // discovery failed.
            switch (msg.what) {
                case 1: // success
                    // On the router's own Wi-Fi, the reconnect page takes over after 2 s. Its
                    // return then sends message 4, so no countdown runs in this case.
                    if(isSameRouterWifi){
                        final int time = msg.arg1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openReconnectPage(time);
                            }
                        }, 2000);
                    }else {
                        // Otherwise, the router's wait time becomes the countdown length, and the
                        // first one-second tick is queued on the delay executor.
                        waitTime = msg.arg1;
                        // Remote login waits 10 s more, so a wait time of 60 becomes a countdown
                        // of 70 ticks.
                        if (AppContext.isRemoteLogin()) {
                            waitTime += 10;
                        }
                        // Setting this from -1 to 0 also makes onBackPressed refuse to leave from
                        // now on.
                        retryCount = 0;
                        AppExecutors.DelayExecutor.getInstance().execute(waitRunnable);
                    }
                    break;
                // msg.obj holds the text from StringUtil.getErrorMessage and must not be null,
                // because toString is called on it.
                case 2: // error
                    loadingView.stopLoading();
                    errorTryAgain.setErrorText(RouterRebootActivity.this, msg.obj.toString());
                    errorTryAgain.show();
                    break;
                // Each tick arrives after waitRunnable has already increased retryCount. With
                // waitTime 70, the 70th tick sends message 4; every earlier tick queues the next
                // one.
                case 3:
                    if(retryCount >= waitTime ) {
                        handler.sendEmptyMessage(4);
                    }else {
                        AppExecutors.DelayExecutor.getInstance().execute(waitRunnable);
                    }
                    break;
                // failCount is reset so that the checks of this round get a full ten attempts.
                // Remote login asks the cloud for the router's status; local login searches the
                // LAN.
                case 4:
                    failCount = 0;
                    int failResId = StringRes.router_reboot_wifi_device_check_online;
                    if(AppContext.isRemoteLogin()){
                        checkDeviceOnline();
                    }else{
                        failResId = StringRes.router_reboot_wifi_discovering;
                        discoverRouter();
                    }
                    loadingView.setLoadingText(RouterRebootActivity.this, failResId);
                    break;
                // arg1 picks the text: 4 means the router stayed offline in the cloud, 5 means
                // discovery never found it, and any other value gives a general error. The return
                // button stays visible so the user can leave.
                case 5:
                    int errorId = StringRes.router_reboot_wifi_back_action_error;
                    if(msg.arg1 == 4){
                        errorId = StringRes.router_reboot_wifi_device_offline;
                    }else if(msg.arg1 == 5){
                        errorId = StringRes.router_reboot_wifi_discover_no_router ;
                    }
                    loadingView.stopLoading();
                    doneNoticeText.setText(errorId);
                    rebootLayout.setVisibility(View.VISIBLE);
                    break;
                // The cloud lists the router as online: a success mark is shown, the return button
                // is hidden, and the main page opens after 2 s.
                case 6:
                    loadingView.stopLoading();
                    statusImage.setImageResource(DrawableRes.icon_right);
                    doneNoticeText.setText(StringRes.router_reboot_wifi_device_online);
                    returnButton.setVisibility(View.GONE);
                    rebootLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.gotoMainPage(RouterRebootActivity.this);
                        }
                    }, 2000);
                    break;
                // Each failure waits 3 s before the next cloud check. The first check comes from
                // message 4, so the tenth failure gives up after ten checks, roughly 27 s of
                // delays plus the request times.
                case 7:
                    failCount++;
                    if(failCount == 10){
                        Message error = new Message();
                        error.what = 5;
                        error.arg1 = 4;
                        handler.sendMessage(error);
                    }else{
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkDeviceOnline();
                            }
                        }, 3000);
                    }
                    break;
                // Same counting as message 7, with 1 s between discoveries. Both use failCount,
                // but only one of them is active in a round, since message 4 picks one.
                case 9:
                    failCount++;
                    if(failCount == 10) {
                        Message error = new Message();
                        error.what = 5;
                        error.arg1 = 5;
                        handler.sendMessage(error);
                    }else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                discoverRouter();
                            }
                        }, 1000);
                    }
                    break;
                // The discovered routers are compared with the saved MAC. Each match is saved
                // again through AppPrefs.saveRouter, so when several match, the last one in the
                // list is kept.
                case 8:
                    // When no router MAC is stored, no datagram can match, and the search is
                    // retried through message 9.
                    String sn_old = AppPrefs.getRouterMac(null);
                    boolean isSameRouter = false;
                    for (RouterDiscoverDatagram datagram : discoveredRouters) {
                        if(sn_old != null && StringUtil.isSame(sn_old, datagram.mac)){
                            AppPrefs.saveRouter(datagram);
                            isSameRouter = true;
                        }
                    }
                    // A match means the router answers on the LAN again, so the flow ends like
                    // message 6: success mark, no return button, and the main page after 2 s.
                    if(isSameRouter) {
                        loadingView.stopLoading();
                        statusImage.setImageResource(DrawableRes.icon_right);
                        doneNoticeText.setText(StringRes.router_reboot_discover_right);
                        returnButton.setVisibility(View.GONE);
                        rebootLayout.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtil.gotoMainPage(RouterRebootActivity.this);
                            }
                        }, 2000);
                    }else {
                        handler.sendEmptyMessage(9);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing there.
            return false;
        }
    });

    /**
     * One countdown tick: it blocks a delay executor thread for 1 s, then sends message 3, which
     * decides whether to tick again.
     */
    Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // If the sleep is interrupted, the tick still counts, because the finally block
                // increases retryCount and sends the message anyway.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                Message msg = new Message();
                // retryCount is increased on the executor thread and read on the main thread in
                // message 3.
                retryCount ++;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Receives the LAN discovery outcome and turns it into message 9 (retry) or message 8 (compare
     * with the saved router).
     */
    private DiscoverCallback discoverCallback = new DiscoverCallback() {
        @Override
        public void onError(TPException exception) {
            // The error text is shown to the user before the attempt is counted as a failure.
            ToastUtil.showMessage(exception.getMessage());
            handler.sendEmptyMessage(9);
        }

        @Override
        public void onResult(ArrayList<RouterDiscoverDatagram> datagrams) {
            discoveredRouters = datagrams;
            handler.sendEmptyMessage(8);
        }
    };
}
