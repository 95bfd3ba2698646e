/*
 * Runs a router reboot as a progress dialog and then follows the router until it is usable again.
 * After the device's Wi-Fi link is classified, it either reads the Wi-Fi password that matches the
 * current SSID or goes straight to sending the reboot command through RouterApi. Every later step
 * posts a message to one Handler, and that Handler moves through a small state machine. On a valid
 * Wi-Fi link the dialog hands over to ReconnectDialogFragment. Otherwise it counts down the
 * router's reported wait time and then confirms the router is back, through the cloud device list
 * when logged in remotely or through local discovery.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import android.app.Activity;
import android.app.FragmentManager;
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
import android.widget.Toast;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;
import app.core.main.AppExecutors;
import app.core.config.schema.ConfigSchema;
import com.jaltatia.cloudrouter.api.CloudApi;

import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 路由器重启对话框：下发重启命令，等待重启完成后检查路由器状态
 */
public class RouterRebootDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = RouterRebootDialogFragment.class.getSimpleName();
    /**
     * Argument keys written by showRebootDialog and read back in onCreate. Both sides must use the
     * same strings.
     */
    public static final String HAS_WIFISON_KEY = "has_wifison"; // 是否包含WiFison
    public static final String IS_REPEATER_KEY = "is_repeater"; // 是否是repeater

    private boolean hasWifiSon; // 是否包含WiFison
    private boolean isRepeater; // 是否是repeater
    private ConfirmDialog rebootTipDialog; // 重启所消耗的时间提示。
    /**
     * Handler what codes. Without a valid Wi-Fi link the flow is START, then PROGRESS repeated,
     * then CHECK_ONLINE. From there it is either CHECK_RETRY/ONLINE (remote) or
     * DISCOVER_FOUND/DISCOVER_RETRY (local), ending in CHECK_OFFLINE when retries run out.
     */
    private final int MSG_REBOOT_START = 1; // 刚开始重启
    private final int MSG_REBOOT_ERROR = 2; // 重启错误
    private final int MSG_REBOOT_PROGRESS = 3; // 重启过程中,进度条更新
    private final int MSG_CHECK_ONLINE = 4; // 重启完毕，检查路由器在线状态
    private final int MSG_CHECK_OFFLINE = 5; // 检查失败
    private final int MSG_ONLINE = 6; // 路由器在线
    private final int MSG_CHECK_RETRY = 7; // 重试
    private final int MSG_DISCOVER_FOUND = 8; // 发现路由器
    private final int MSG_DISCOVER_RETRY = 9; // 发现路由器重试
    /**
     * These aliases reuse the values 4 and 5 only as arg1 tags for a MSG_CHECK_OFFLINE message.
     * They select the error text and are never sent as what codes themselves.
     */
    private final int MSG_CHECK_DONE = MSG_CHECK_ONLINE; // 检测路由器是否在线的所有任务完成
    private final int MSG_DISCOVER_DONE = MSG_CHECK_OFFLINE; // 发现路由器的所有任务完成
    /**
     * Stays -1 until MSG_REBOOT_START takes the non-Wi-Fi countdown branch. That branch sets it
     * from the router's wait_time, plus 10 seconds when logged in remotely.
     */
    private int totalWaitSeconds = -1; // 重启路由器总共需要的等待时间
    /**
     * The value -1 means the countdown has not started, and onRebootCancel relies on that to allow
     * closing. The countdown sets it to 0 and waitRunnable adds one per tick. On the valid Wi-Fi
     * path it stays -1.
     */
    private int elapsedSeconds = -1; // 重启路由器消耗的时间
    private boolean wifiValid = false; // wifi连接是否有效
    private String ssid; // 重启前连接的路由器名称
    private String wifiPassword; // wifi密码
    /**
     * A single counter shared by the remote online check and by local discovery. MSG_CHECK_ONLINE
     * resets it to 0, and each retry path gives up when it reaches 10.
     */
    private int checkCount = 0; // 重启完毕后，检查路由器是否在线的次数
    /**
     * Created lazily on the worker thread the first time checkDeviceOnline runs, then reused on
     * every retry.
     */
    private ArrayList<CloudDeviceInfoBean> cloudDevices;
    /**
     * Replaced by each discoverCallback.onResult before MSG_DISCOVER_FOUND is sent, which then
     * scans it.
     */
    private ArrayList<RouterDiscoverDatagram> discoveredRouters;
    private int networkId; // Wifi id
    private String bssid; // bssid
    private WifiManager wifiManager;
    private boolean hasWifi2g = false;// 是否含有2.4g
    private boolean hasWifi5g = false;// 是否含有5g
    private boolean hasBoostFeature = false;// 是否有boost功能
    /**
     * Stays -1 when initRouterType reports a boost feature with neither band. In that case
     * loadWifiPassword falls to its default branch.
     */
    private int routerType = -1;
    /**
     * initRouterType maps three feature flags to these codes. Boost plus 5G gives 4, boost plus
     * 2.4G only gives 2, 5G without boost gives 3, 2.4G only gives 1, and none of them gives 0.
     */
    private final int ROUTER_TYPE_0 = 0;// 无2.4G和5G
    private final int ROUTER_TYPE_1 = 1;// 只有2.4G
    private final int ROUTER_TYPE_2 = 2;// 有2.4G有BOOST
    private final int ROUTER_TYPE_3 = 3;// 有5G无BOOST
    private final int ROUTER_TYPE_4 = 4;// 有5G有BOOST

    /**
     * The Handler is built without an explicit Looper, so it uses the looper of the thread that
     * creates the fragment. Worker-thread results reach the UI through sendMessage or
     * runOnUiThread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REBOOT_START: {
                    // Decided once by initRouterType. A valid Wi-Fi link skips the countdown
                    // entirely and passes the wait time to the reconnect dialog instead.
                    if (wifiValid) {
                        final int waitingTime = msg.arg1;
                        if (!hasWifiSon) { // 包含WiFison时不显示重启时间提示
                            showRebootTip(waitingTime);
                        }
                        // Keeps the reboot tip and this dialog on screen for 2 seconds before both
                        // are dismissed. Reconnecting then continues in ReconnectDialogFragment
                        // with the same waitingTime.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (rebootTipDialog != null) {
                                    rebootTipDialog.dismiss();
                                }
                                dismiss();
                                launchReconnect(waitingTime);
                            }
                        }, 2000);
                    } else {
                        // arg1 carries the router's wait_time in seconds. Remote login waits
                        // longer: a wait_time of 80 gives totalWaitSeconds 90.
                        totalWaitSeconds = msg.arg1;
                        if (AppContext.isRemoteLogin()) {
                            totalWaitSeconds += 10;
                        }
                        elapsedSeconds = 0;
                        // Starts the first one-second tick. Each tick ends by posting
                        // MSG_REBOOT_PROGRESS, which schedules the next one.
                        AppExecutors.getExecutor().execute(waitRunnable);
                    }
                    break;
                }
                case MSG_REBOOT_ERROR: {
                    // The sender sets msg.obj from StringUtil.getErrorMessage(result) before
                    // sending this code.
                    ToastUtils.show(msg.obj.toString());
                    dismiss();
                    break;
                }
                case MSG_REBOOT_PROGRESS: {
                    // A tick ends the countdown once elapsedSeconds reaches totalWaitSeconds;
                    // otherwise it shows the percentage and schedules another tick. If
                    // totalWaitSeconds is 0, the first tick already ends the countdown, so the
                    // division below never runs with a zero divisor.
                    if (elapsedSeconds >= totalWaitSeconds) {
                        // 倒计时结束，检查联网状态
                        handler.sendEmptyMessage(MSG_CHECK_ONLINE);
                    } else {
                        // Integer percentage. For example, 15 of 60 seconds shows 25, and 59 of 60
                        // shows 98 because the division rounds down.
                        setMessage(String.format(getString(R.string.router_rebooting_progressing), ((elapsedSeconds * 100) / totalWaitSeconds)));
                        AppExecutors.getExecutor().execute(waitRunnable);
                    }
                    break;
                }
                case MSG_CHECK_ONLINE: {
                    // Both check paths start from zero retries. Remote login asks the cloud
                    // service whether the device is online; local mode rediscovers the router on
                    // the LAN.
                    checkCount = 0;
                    int keyStr = R.string.router_reboot_wifi_device_check_online;
                    if (AppContext.isRemoteLogin()) { // 远程模式
                        checkDeviceOnline();
                    } else { // 本地模式
                        keyStr = R.string.router_reboot_wifi_discovering;
                        discoverRouter();
                    }
                    setMessage(keyStr);
                    break;
                }
                case MSG_CHECK_RETRY: {
                    // After the initial check plus 9 delayed rechecks, the tenth failure makes
                    // checkCount equal 10 and the flow gives up with the offline message.
                    checkCount++;
                    if (checkCount == 10) {
                        // 不在线且超过重试次数
                        Message message = new Message();
                        message.what = MSG_CHECK_OFFLINE;
                        message.arg1 = MSG_CHECK_DONE;
                        handler.sendMessage(message);
                    } else {
                        // Waits 3 seconds between cloud checks, so the offline message appears
                        // after about 27 seconds of waits plus the request times.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkDeviceOnline();
                            }
                        }, 3000);
                    }
                    break;
                }
                case MSG_DISCOVER_FOUND: {
                    // Compares the MAC stored by AppPrefs with each discovered datagram. Every
                    // match is saved, so with several matches the last one saved wins.
                    boolean foundRight = false;
                    String realSsid = AppPrefs.getRouterMac(null);
                    for (RouterDiscoverDatagram discoveredRouter : discoveredRouters) {
                        // When AppPrefs returns null, nothing can match, and every discovery round
                        // falls through to a retry.
                        if (realSsid != null && StringUtil.isSame(realSsid, discoveredRouter.mac)) {
                            foundRight = true;
                            AppPrefs.saveRouter(discoveredRouter);
                        }
                    }
                    if (foundRight) {
                        setMessage(R.string.router_reboot_discover_right);
                        // Shows the success text for 2 seconds before leaving for the main screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                AppNavigator.goToMain(getActivity());
                            }
                        }, 2000);
                    } else {
                        handler.sendEmptyMessage(MSG_DISCOVER_RETRY);
                    }
                    break;
                }
                case MSG_DISCOVER_RETRY: {
                    // Shares checkCount with the remote path. It is also reached when no Wi-Fi is
                    // active or discovery reports an error, so those cases count toward the limit
                    // of 10 too.
                    checkCount++;
                    if (checkCount == 10) {
                        Message message = new Message();
                        message.what = MSG_CHECK_OFFLINE;
                        message.arg1 = MSG_DISCOVER_DONE;
                        handler.sendMessage(message);
                    } else {
                        // Local rediscovery retries every second, quicker than the 3-second cloud
                        // recheck.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                discoverRouter();
                            }
                        }, 1000);
                    }
                    break;
                }
                case MSG_CHECK_OFFLINE: {
                    int errorStr = R.string.router_reboot_wifi_back_action_error;
                    // arg1 chooses the text. MSG_CHECK_DONE (4) means the cloud check failed and
                    // MSG_DISCOVER_DONE (5) means no router was found. Any other value keeps the
                    // generic back-action error.
                    switch (msg.arg1) {
                        case MSG_CHECK_DONE: {
                            errorStr = R.string.router_reboot_wifi_device_offline;
                            break;
                        }
                        case MSG_DISCOVER_DONE: {
                            errorStr = R.string.router_reboot_wifi_discover_no_router;
                            break;
                        }
                        default:
                            break;
                    }
                    // The text is set and the dialog is dismissed in the same pass.
                    setMessage(errorStr);
                    dismiss();
                    break;
                }
                case MSG_ONLINE: {
                    // Reached only from checkDeviceOnline once the current device's status is 1.
                    setMessage(R.string.router_reboot_wifi_device_online);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            AppNavigator.goToMain(getActivity());
                        }
                    }, 2000);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Ignores requestCode and resultCode: any returned result restarts the online check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 检查联网状态
        handler.sendEmptyMessage(MSG_CHECK_ONLINE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by showRebootDialog. A fragment made only with newInstance has
        // none, so getArguments returns null here.
        hasWifiSon = getArguments().getBoolean(HAS_WIFISON_KEY);
        isRepeater = getArguments().getBoolean(IS_REPEATER_KEY);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMessage(R.string.router_rebooting);

        setBackPressGuard(false);
        setBackPressTip(getString(R.string.router_reboot_doing));

        // initRouterType must run first, because startRebootFlow branches on wifiValid and
        // loadWifiPassword branches on routerType.
        initRouterType();
        startRebootFlow();
    }

    /**
     * Sends a discovery request from the phone's current Wi-Fi IP address. StringUtil.intToIp
     * converts the int that WifiInfo reports.
     */
    private void discoverRouter() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // Without an active Wi-Fi network nothing is probed, and the attempt counts as a failed
        // discovery round.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            RouterDiscoverApi.discover(StringUtil.intToIp(wifiInfo.getIpAddress()), discoverCallback);
        } else {
            handler.sendEmptyMessage(MSG_DISCOVER_RETRY);
        }
    }

    /**
     * Reads the key for the SSID the phone is joined to, using a query that depends on routerType.
     * The password is then available for the reconnect dialog. Each branch calls
     * startRebootCommand only after the query returns 0.
     */
    private void loadWifiPassword() {
        switch (routerType) {
            case ROUTER_TYPE_0: { // 无2.4G和5G
                // The same Runnable is passed to the error dialog as its retry task and is also
                // run once right away on TaskExecutor.
                final LoadingDialog2 authErrorDialog = DialogUtil.createErrorDialog(getActivity());
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The blocking router query runs on the worker thread. Its int result is
                        // handed back to the UI thread before any config value is read.
                        final int result = RouterApi.getWireless2g();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result of 0 counts as success. The 2.4G host SSID is compared
                                // with the saved ssid, and its key is taken only when they match.
                                if (result == 0) {
                                    if (StringUtil
                                            .isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid")
                                                            .getStringValue(),
                                                    ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key")
                                                .getStringValue();
                                    }
                                    // When no SSID matched, the empty string is used so
                                    // launchReconnect never receives a null password.
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    // Reboot is sent only after the password lookup succeeds. A
                                    // failed lookup stops the flow here.
                                    startRebootCommand();
                                } else {
                                    // A result of -1 shows the retry dialog. Any other nonzero
                                    // code goes to AppUtil.handleErrorCode and then closes this
                                    // dialog through MSG_REBOOT_ERROR.
                                    if (result == -1) {
                                        authErrorDialog.show();
                                    } else {
                                        AppUtil.handleErrorCode(getActivity(), result);
                                        Message message = new Message();
                                        message.what = MSG_REBOOT_ERROR;
                                        message.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                authErrorDialog.setRetryTask(task);// 设置重试的任务
                TaskExecutor.getExecutor().execute(task);

                break;
            }
            case ROUTER_TYPE_1: // 有2.4g无5g
            {

                final LoadingDialog2 authErrorDialog = DialogUtil.createErrorDialog(getActivity());
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Uses the dual-band query. The 2.4G host SSID is checked first and the 5G
                        // host second, so on a name clash the 2.4G key wins.
                        final int result = RouterApi.getWirelessDualBand();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    if (StringUtil
                                            .isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid")
                                                            .getStringValue(),
                                                    ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key")
                                                .getStringValue();
                                    } else if (StringUtil.isSameSsid(
                                            AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid")
                                                    .getStringValue(), ssid,
                                            false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key")
                                                .getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    startRebootCommand();
                                } else {
                                    if (result == -1) {
                                        authErrorDialog.show();
                                    } else {
                                        AppUtil.handleErrorCode(getActivity(), result);
                                        Message message = new Message();
                                        message.what = MSG_REBOOT_ERROR;
                                        message.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                authErrorDialog.setRetryTask(task);// 设置重试的任务
                TaskExecutor.getExecutor().execute(task);
                break;
            }
            case ROUTER_TYPE_2: { // 有2.4g和BOOST
                final LoadingDialog2 authErrorDialog = DialogUtil.createErrorDialog(getActivity());
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Uses the steering query. When wlan_bs bs_enable is 1, only the combined
                        // wlan_bs SSID is checked; otherwise the 2.4G and 5G hosts are tried in
                        // order.
                        final int result = RouterApi.getWirelessDualBandSteering();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    if (AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue()
                                            == 1) {
                                        if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key")
                                                    .getStringValue();
                                        }
                                    } else {
                                        if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm()
                                                    .slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm()
                                                    .slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    startRebootCommand();
                                } else {
                                    if (result == -1) {
                                        authErrorDialog.show();
                                    } else {
                                        AppUtil.handleErrorCode(getActivity(), result);
                                        Message message = new Message();
                                        message.what = MSG_REBOOT_ERROR;
                                        message.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                authErrorDialog.setRetryTask(task);// 设置重试的任务
                TaskExecutor.getExecutor().execute(task);
                break;
            }
            case ROUTER_TYPE_3: // 有5g无BOOST
            {
                final LoadingDialog2 authErrorDialog = DialogUtil.createErrorDialog(getActivity());
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Uses the tri-band query and checks three SSIDs in order: wlan_host_2g,
                        // wlan_host_5g_1, wlan_host_5g_4. The first match supplies the key.
                        final int result = RouterApi.getWirelessTriBand();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    if (StringUtil.isSameSsid(
                                            AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid")
                                                    .getStringValue(), ssid, false,
                                            true)) {
                                        wifiPassword = AppContext.getRouterComm()
                                                .slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();

                                    } else if (StringUtil.isSameSsid(
                                            AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid")
                                                    .getStringValue(), ssid, false,
                                            true)) {
                                        wifiPassword = AppContext.getRouterComm()
                                                .slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();

                                    } else if (StringUtil.isSameSsid(
                                            AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid")
                                                    .getStringValue(), ssid, false,
                                            true)) {
                                        wifiPassword = AppContext.getRouterComm()
                                                .slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    startRebootCommand();
                                } else {
                                    if (result == -1) {
                                        authErrorDialog.show();
                                    } else {
                                        AppUtil.handleErrorCode(getActivity(), result);
                                        Message message = new Message();
                                        message.what = MSG_REBOOT_ERROR;
                                        message.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                authErrorDialog.setRetryTask(task);// 设置重试的任务
                TaskExecutor.getExecutor().execute(task);
                break;
            }
            case ROUTER_TYPE_4: // 有Boost和5g
            {
                final LoadingDialog2 authErrorDialog = DialogUtil.createErrorDialog(getActivity());
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Same as the steering case, but when steering is off it falls back to the
                        // three tri-band host entries.
                        final int result = RouterApi.getWirelessTriBandSteering();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    if (AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue()
                                            == 1) {
                                        if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key")
                                                    .getStringValue();
                                        }
                                    } else {
                                        if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm()
                                                    .slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm()
                                                    .slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(
                                                AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid")
                                                        .getStringValue(), ssid, false,
                                                true)) {
                                            wifiPassword = AppContext.getRouterComm()
                                                    .slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    startRebootCommand();
                                } else {
                                    if (result == -1) {
                                        authErrorDialog.show();
                                    } else {
                                        AppUtil.handleErrorCode(getActivity(), result);
                                        Message message = new Message();
                                        message.what = MSG_REBOOT_ERROR;
                                        message.obj = StringUtil.getErrorMessage(result);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                    }
                };
                authErrorDialog.setRetryTask(task);// 设置重试的任务
                TaskExecutor.getExecutor().execute(task);
                break;
            }
            default: {
                // Reached when routerType is -1. Only the toast is shown; neither the password
                // lookup nor the reboot command runs.
                Toast.makeText(getActivity(), "Support Type Error", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
        }
    }

    public static RouterRebootDialogFragment newInstance() {
        // Creates the fragment without arguments. Use showRebootDialog so onCreate finds the two
        // flags.
        return new RouterRebootDialogFragment();
    }

    public static RouterRebootDialogFragment showRebootDialog(Activity activity, String tag,
                                               boolean hasWifiSon,
                                               boolean isRepeater) {

        FragmentManager fm = activity.getFragmentManager();
        // Reuses a fragment already registered under the tag instead of creating a second one.
        RouterRebootDialogFragment dialog = (RouterRebootDialogFragment) fm.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = newInstance();
        }

        Bundle args = new Bundle();
        args.putBoolean(HAS_WIFISON_KEY, hasWifiSon);
        args.putBoolean(IS_REPEATER_KEY, isRepeater);
        // Arguments are replaced only while the fragment is not added. A dialog already showing
        // keeps its original flags.
        if (!dialog.isAdded()) {
            dialog.setArguments(args);
        }

        // A finishing activity or an already added dialog gets the instance back without a new
        // transaction.
        if (activity.isFinishing() || dialog.isAdded()) {
            return dialog;
        }

        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * 重启倒计时未开始时直接关闭，否则提示正在重启
     */
    public void onRebootCancel() {
        // Closing is allowed before the countdown starts, including the whole valid Wi-Fi path
        // where elapsedSeconds stays -1. Once counting, only a toast is shown.
        if (elapsedSeconds == -1) {
            dismiss();
        } else {
            ToastUtils.show(R.string.router_reboot_doing);
        }
    }

    private void showRebootTip(final int offlineTime) {
        // 重启倒计时提示
        rebootTipDialog = ConfirmDialog.create(getActivity());
        // Rounds seconds up to whole minutes. An offlineTime of 61 shows 2, 60 shows 1, and 0
        // shows 0. Repeater mode uses its own title string.
        String title = String.format(getString(isRepeater ? R.string.setting_reboot_dialog_tip_title_repeater : R.string.setting_reboot_dialog_tip_title),
                (offlineTime + 59) / 60);
        rebootTipDialog.setContent(title);
        rebootTipDialog.getConfirmButton().setText(R.string.dialog_known);
        rebootTipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rebootTipDialog.dismiss();
            }
        });
        rebootTipDialog.show();
    }

    /**
     * Does one cloud lookup of the device list on TaskExecutor. The outcome is turned into
     * MSG_ONLINE or MSG_CHECK_RETRY on the UI thread.
     */
    private void checkDeviceOnline() {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> deviceTypes = new ArrayList<>();
                deviceTypes.addAll(Arrays.asList(ConfigSchema.DEVICE_PARAMS));
                // The list is passed to CloudApi.getDeviceList and scanned afterwards, so it must
                // exist before the call.
                if (cloudDevices == null) {
                    cloudDevices = new ArrayList<>();
                }
                final int result = CloudApi.getDeviceList("",
                        deviceTypes, cloudDevices);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            boolean goOnCheck = true;
                            // Looks for the entry whose MAC equals
                            // AppContext.currentDevice.deviceMac and stops at the first match.
                            for (CloudDeviceInfoBean dev : cloudDevices) {
                                if (StringUtil.isSame(dev.deviceMac,
                                        AppContext.currentDevice.deviceMac)) {
                                    goOnCheck = false;
                                    // Only status 1 counts as online. A listed device with any
                                    // other status is retried.
                                    if (dev.status == 1) { // 在线
                                        handler.sendEmptyMessage(MSG_ONLINE);
                                    } else {
                                        handler.sendEmptyMessage(MSG_CHECK_RETRY);
                                    }
                                    break;
                                }
                            }
                            // If the current device is missing from the list, that also counts as
                            // a retry.
                            if (goOnCheck) {
                                handler.sendEmptyMessage(MSG_CHECK_RETRY);
                            }
                        } else {
                            // A result of -1 is always retried. Other errors are retried only when
                            // AppUtil.handleCloudError returns false; otherwise the check stops
                            // with no further message.
                            if (result == -1) {
                                handler.sendEmptyMessage(MSG_CHECK_RETRY);
                            } else {
                                if (!AppUtil.handleCloudError(getActivity(), result)) {
                                    handler.sendEmptyMessage(MSG_CHECK_RETRY);
                                }
                            }
                        }
                    }
                });
            }
        };
        TaskExecutor.getExecutor().execute(checkRunnable);
    }

    private void startRebootCommand() {
        // The error dialog keeps this task as its retry action, while the task is also started
        // once now.
        final LoadingDialog2 networkErrorDialog = DialogUtil.createErrorDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final int result = RouterApi.reboot();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            // Only local login resets the session and clears the saved router, so
                            // local rediscovery has to find the router again. Remote login keeps
                            // both.
                            if (!AppContext.isRemoteLogin()) {
                                AppContext.resetSession();
                                AppPrefs.clearRouter();
                            }
                            // arg1 carries the system wait_time the router reported.
                            // MSG_REBOOT_START uses it either as the countdown length or as the
                            // reconnect offline time.
                            Message message = new Message();
                            message.what = MSG_REBOOT_START;
                            // 重启计时
                            message.arg1 = AppContext.getRouterComm().slpGetIntValue("system", "null", "wait_time")
                                    .getIntValue();
                            handler.sendMessage(message);
                        } else {
                            AppUtil.handleErrorCode(getActivity(), result);
                            Message message = new Message();
                            message.what = MSG_REBOOT_ERROR;
                            message.obj = StringUtil.getErrorMessage(result);
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        };
        networkErrorDialog.setRetryTask(task);
        TaskExecutor.getExecutor().execute(task);
    }

    // 重启路由器倒计时
    Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            // Sleeps one second on an executor thread. Each run advances the count by one and
            // posts a single progress message, which the handler answers by scheduling the next
            // run.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                Message message = new Message();
                // The increment sits in finally, so an interrupted sleep still advances the count
                // and the countdown cannot stall.
                elapsedSeconds++;
                message.what = MSG_REBOOT_PROGRESS;
                handler.sendMessage(message);
            }
        }
    };

    // 初始化路由器的情况
    protected void initRouterType() {
        // Reads three feature flags by id from the router comm object, derives routerType from
        // them, and then records the current Wi-Fi identity before the reboot drops the link.
        hasWifi2g = AppContext.getRouterComm().isFeatureSupported(19);
        hasWifi5g = AppContext.getRouterComm().isFeatureSupported(20);
        hasBoostFeature = AppContext.getRouterComm().isFeatureSupported(21);
        // Boost is checked first. With boost, 5G gives type 4 and 2.4G gives type 2; without
        // boost, 5G gives 3, 2.4G gives 1, and neither gives 0.
        if (hasBoostFeature) {
            if (hasWifi5g) {
                routerType = ROUTER_TYPE_4;// 有5G有BOOST
            } else if (hasWifi2g) {
                routerType = ROUTER_TYPE_2;// 有2.4G有BOOST
            } else {
                // Boost with neither band leaves routerType at -1 after this toast.
                Toast.makeText(getActivity(), "Support Type Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (hasWifi5g) {
                routerType = ROUTER_TYPE_3;// 有5G无BOOST
            } else if (hasWifi2g) {
                routerType = ROUTER_TYPE_1;// 只有2.4G
            } else {
                routerType = ROUTER_TYPE_0;// 无2.4G和5G
            }
        }

        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // When the phone is not on Wi-Fi, wifiValid stays false, so the flow skips the password
        // lookup and uses the countdown.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            // The BSSID is recorded even if the link is later judged invalid. It is passed on only
            // through launchReconnect.
            bssid = wifiManager.getConnectionInfo().getBSSID();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            boolean hasBoost = routerType == ROUTER_TYPE_2 || routerType == ROUTER_TYPE_4;
            // hasBoost is true only for types 2 and 4. A result of 0 or more from
            // checkWifiConnection marks the link as usable for reconnecting.
            wifiValid = AppNavigator.checkWifiConnection(routerType, hasBoost) >= 0;
            if (wifiValid) {
                // getSSID usually returns the name in double quotes. It is kept that way here and
                // stripped in launchReconnect.
                ssid = wifiInfo.getSSID();
                LogUtil.debug("Reboot ssid " + ssid);
                networkId = wifiInfo.getNetworkId();
            }
        }
    }

    /**
     * With a usable Wi-Fi link, the password is fetched first and the reboot follows it. Otherwise
     * the reboot command goes out immediately.
     */
    protected void startRebootFlow() {
        setMessage(R.string.router_reboot_doing);
        if (wifiValid) {
            loadWifiPassword();
        } else {
            startRebootCommand();
        }
    }

    /**
     * Feeds discovery results and errors back into the handler, so the list is processed in
     * handleMessage, and an error counts as one failed round.
     */
    private DiscoverCallback discoverCallback = new DiscoverCallback() {
        @Override
        public void onResult(ArrayList<RouterDiscoverDatagram> routers) {
            // Assigned before the message is sent so that MSG_DISCOVER_FOUND sees this batch.
            discoveredRouters = routers;
            handler.sendEmptyMessage(MSG_DISCOVER_FOUND);
        }

        @Override
        public void onError(TPException ex) {
            ToastUtils.show(ex.getMessage());
            handler.sendEmptyMessage(MSG_DISCOVER_RETRY);
        }
    };

    /**
     * Packs the Wi-Fi identity captured before the reboot into arguments for
     * ReconnectDialogFragment. offlineTime is the router's wait_time.
     */
    private void launchReconnect(int offlineTime) {
        Bundle args = new Bundle();
        args.putInt("reconnect_type", 3);
        // 去掉SSID两端的引号
        String handledSsid = ssid;
        // Strips the surrounding quotes, for example "Home" including its quote characters becomes
        // Home.
        if (StringUtil.isQuoted(ssid)) {
            handledSsid = ssid.substring(1, ssid.length() - 1);
        }
        args.putString("ssid", handledSsid);
        args.putString("passwd", wifiPassword);
        args.putInt("wifimanager_netid", networkId);
        args.putInt("offline_time", offlineTime);
        args.putString("bssid", bssid);
        // Called after this dialog is dismissed, so the reconnect dialog carries on the flow on
        // its own.
        ReconnectDialogFragment.showReconnectDialog(getActivity(), ReconnectDialogFragment.TAG, args);
    }
}
