/*
 * Shows a progress dialog while the phone rejoins a router's Wi-Fi after the router goes offline,
 * then reports success or failure. onCreate reads the SSID, BSSID, saved network id, offline time
 * (given in seconds, stored in ms) and reconnect type from the arguments. onViewCreated fetches
 * the system services and starts a single worker thread that polls every 6 s. The worker, the
 * connectivity receiver and onResume each end in checkCurrentWifi or onReconnectFailed. On success
 * the dialog closes with cancelled false; on failure the app either goes to the device list or
 * opens a failure screen. stateLock guards only stopRequested.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.ReconnectFailedActivity;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.reactnative.componententry.TPRctIPV6Activity;
import com.jaltatia.reactnative.componententry.TPRctRouterTopoActivity;

import com.jaltatia.ipc.R;

import java.util.concurrent.locks.ReentrantLock;

public class ReconnectDialogFragment extends BaseProgressDialogFragment {

    public static final String TAG = ReconnectDialogFragment.class.getName();

    public static final String EXTRA_SSID = "ssid";
    public static final String EXTRA_PASSWD = "passwd";
    public static final String EXTRA_BSSID = "bssid";
    public static final String EXTRA_WIFI_NET_ID = "wifimanager_netid";
    public static final String EXTRA_OFFLINE_TIME = "offline_time";
    public static final String EXTRA_RECONNECT_TYPE = "reconnect_type";

    /**
     * Reconnect types read from EXTRA_RECONNECT_TYPE. TYPE_1 is the default and the only type
     * whose failure opens the failure screen; TYPE_REBOOT and TYPE_RESET also get their own finish
     * message.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_REBOOT = 3;
    public static final int TYPE_RESET = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;

    /**
     * Extra time allowed after the offline time before the worker gives up; progress is measured
     * against offlineTimeMs plus this value.
     */
    private static final int RECONNECT_TIMEOUT_MS = 120000;

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private String routerSsid;
    private String routerPassword;
    private String routerBssid;
    private int wifiNetworkId;
    /**
     * Expected router downtime in ms. The argument is in seconds with a default of 30, which gives
     * 30000 here.
     */
    private int offlineTimeMs;
    /**
     * Created in onCreate, which runs before the worker thread is started from onViewCreated.
     */
    private ReentrantLock stateLock;

    /**
     * Set to true in onReconnectFailed; from then on, onResume and Wi-Fi connectivity broadcasts
     * check the current network again.
     */
    private boolean reconnectFinished = false;
    private int reconnectType;
    /**
     * Set by the worker after its first pause; updateProgress measures elapsed time from this
     * value.
     */
    private long startTimeMillis;
    private boolean resumed;
    private boolean stopRequested;

    /**
     * A Thread can only be started once, so startReconnecting may run only once per fragment
     * instance.
     */
    private Thread reconnectThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                // Initial 4 s pause before the first attempt; an interrupt here ends the thread.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                return;
            }

            // Clears any stop request made before the loop begins.
            stateLock.lock();
            stopRequested = false;
            stateLock.unlock();
            startTimeMillis = System.currentTimeMillis();
            // On each pass the worker updates progress and quits on a stop request or missing
            // Wi-Fi info. Then, by elapsed time, it keeps enabling the saved network during the
            // offline time, fails once offline time plus timeout is past, and in between checks
            // for a connection.
            while (true) {
                updateProgress();

                NetworkInfo net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                stateLock.lock();
                if (stopRequested) {
                    stateLock.unlock();
                    onReconnectFailed();
                    return;
                }
                stateLock.unlock();

                // When there is no Wi-Fi network info at all, the attempt ends as a failure.
                if (net == null) {
                    onReconnectFailed();
                    return;
                }

                // With the default 30 s offline time and 6 s between passes: the pass at about 0 s
                // falls in the first 5 s, passes at about 6 to 24 s enable the network and
                // reconnect, passes from about 30 s check the connection, and once elapsed time
                // exceeds 150000 ms the worker fails.
                if (System.currentTimeMillis() - startTimeMillis < offlineTimeMs) {
                    if (System.currentTimeMillis() - startTimeMillis < 5000) {
                        // Within the first 5 s the current link is dropped, and enableNetwork with
                        // true then selects the saved network and disables the others.
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(wifiNetworkId, true);
                    } else {
                        boolean result = wifiManager.enableNetwork(wifiNetworkId, true);
                        boolean reconnectResult = wifiManager.reconnect();
                        LogUtil.d(TAG, "####2222 Reconnect network id " + wifiNetworkId + " enableResult " + result + " reconnectResult " + reconnectResult);
                    }
                } else if (System.currentTimeMillis() - startTimeMillis > offlineTimeMs + RECONNECT_TIMEOUT_MS) {
                    onReconnectFailed();
                    return;
                } else {
                    if (System.currentTimeMillis() - startTimeMillis > offlineTimeMs) {
                        // The finish text is posted after this pass's progress update, so it
                        // replaces the percentage until the next pass writes it again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (reconnectType == TYPE_REBOOT) {
                                    setMessage(R.string.setting_reconnect_wifi_reboot_finish);
                                }
                                if (reconnectType == TYPE_RESET) {
                                    setMessage(R.string.setting_reconnect_wifi_reset_finish);
                                }
                            }
                        });
                    }
                    LogUtil.d(TAG, "Router SSID " + routerSsid);
                    // Any connected Wi-Fi ends the loop. checkCurrentWifi, running on this worker
                    // thread, decides whether it is the router's network.
                    if (net.isConnected()) {
                        checkCurrentWifi();
                        return;
                    } else if (wifiNetworkId == -1) {
                        onReconnectFailed();
                        return;
                    } else {
                        boolean result = wifiManager.enableNetwork(wifiNetworkId, true);
                        boolean reconnectResult = wifiManager.reconnect();
                        LogUtil.d(TAG, "#### Reconnect network id " + wifiNetworkId + " enableResult " + result + " reconnectResult " + reconnectResult);
                    }
                }

                try {
                    // An interrupt from onDestroyView wakes either sleep, and the thread ends
                    // without reporting anything.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All values come from the bundle given to showReconnectDialog; getArguments must not be
        // null.
        this.reconnectType = getArguments().getInt(EXTRA_RECONNECT_TYPE, TYPE_1);
        this.routerSsid = getArguments().getString(EXTRA_SSID);
        this.routerPassword = getArguments().getString(EXTRA_PASSWD);
        this.routerBssid = getArguments().getString(EXTRA_BSSID);
        this.offlineTimeMs = getArguments().getInt(EXTRA_OFFLINE_TIME, 30) * 1000;
        this.wifiNetworkId = getArguments().getInt(EXTRA_WIFI_NET_ID, -1);

        stateLock = new ReentrantLock();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重连流程已结束时，再次检查当前WIFI
        if (reconnectFinished) {
            // This runs on the UI thread, including the 800 ms pause on success. A match closes
            // the dialog as a success; anything else runs onReconnectFailed again.
            checkCurrentWifi();
        }

        // 注册监听网络状态变化通知
        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                "com.jaltatia.permission.SEND_PUSH_MSG", null);

        resumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starting text; the worker replaces it with a percentage after its 4 s pause.
        setMessage(R.string.auto_reconnecting);
        // While reconnecting, the back key is swallowed and the in-progress tip is shown.
        setBackPressGuard(false);
        setBackPressTip(getString(R.string.router_reconnect_doing));

        // The services are fetched before the thread starts because the worker uses both straight
        // away.
        connectivityManager = (ConnectivityManager) getActivity().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        startReconnecting();
    }

    @Override
    public void onDestroyView() {
        // If the worker is doing something else when interrupted, it stops at its next sleep,
        // because sleep throws at once when the interrupt flag is set.
        reconnectThread.interrupt();
        super.onDestroyView();
    }

    /**
     * 开始重连WIFI
     */
    private void startReconnecting() {
        reconnectThread.start();
    }

    private void openFailedActivity() {
        Intent intent = new Intent(getActivity(), ReconnectFailedActivity.class);
        // If the failure screen is already in the task, the activities above it are closed instead
        // of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static ReconnectDialogFragment newInstance() {
        return new ReconnectDialogFragment();
    }

    /**
     * Acts only after a failure has been reported. From then on, each connectivity change whose
     * active network is Wi-Fi runs checkCurrentWifi again on the main thread.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (reconnectFinished) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        checkCurrentWifi();
                    }
                }
            }

            LogUtil.d(TAG, "SettingReconnect connectivity change ");
        }
    };

    private void onReconnectFailed() {
        // Set before posting so the receiver and onResume begin checking again; no shown code
        // resets it.
        reconnectFinished = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 上网设置失败显示界面
                if (reconnectType != TYPE_1) {
                    setMessage(R.string.setting_reconnect_failed);
                    cancelAndDismiss(true);
                    ToastUtils.showToast(R.string.setting_reconnect_failed);

                    AppNavigator.goToDeviceList(getActivity());
                }else{
                    openFailedActivity();
                }
            }
        });
    }

    /**
     * Returns early when the fragment is detached. The runnable checks again because the fragment
     * may detach before it runs.
     */
    private void updateProgress() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getView() == null) {
                    return;
                }
                // percent = elapsed ms * 100 / (offlineTimeMs + 120000). With 30 s offline time,
                // 75000 ms elapsed gives 7500000 / 150000 = 50. The long arithmetic keeps the
                // multiplication from overflowing.
                messageView.setText(String.format(getString(R.string.auto_reconnecting_progress), (System.currentTimeMillis() - startTimeMillis) * 100 / (offlineTimeMs + RECONNECT_TIMEOUT_MS)));
            }
        });
    }

    /**
     * 设置WIFI切换对话框显示
     *
     * @param activity
     * @param tag
     * @param bundle
     * @return
     */
    public static ReconnectDialogFragment showReconnectDialog(Activity activity, String tag, Bundle bundle) {
        FragmentManager manager = activity.getFragmentManager();
        // Reuses a fragment already registered under the tag, so repeated calls do not stack
        // dialogs.
        ReconnectDialogFragment fragment = (ReconnectDialogFragment) manager.findFragmentByTag(tag);
        if (null == fragment) {
            fragment = ReconnectDialogFragment.newInstance();
        }
        // The bundle replaces the arguments of a fragment not yet added; an added one keeps its own.
        if (!fragment.isAdded()) {
            fragment.setArguments(bundle);
        }

        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the add is then not kept if the activity is recreated.
        if (!activity.isFinishing() && !fragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(fragment, tag);

            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * 检测重连后当前WIFI
     */
    private void checkCurrentWifi() {
        // 检测当前WIFI SSID
        // 可能连接上配置WIFI或者由于网络突变连接上其他WIFI
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        LogUtil.d(TAG, "#### checkCurrentWifi SSID " + wifiInfo.getSSID() + " discover SSID " + routerSsid);

        // 检测当前WIFI是否为路由器的WIFI（比较SSID或BSSID）
        if (StringUtil.isSameSsid(wifiInfo.getSSID(), routerSsid, true, false) ||
                (wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(routerBssid))) {
            LogUtil.d(TAG, "#### Reconnect Success");
            updateProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMessage(R.string.setting_reconnect_success);
                }
            });
            // The 800 ms pause keeps the success text visible before the dialog closes. It blocks
            // whichever thread called: the worker, or the UI thread through onResume or the
            // receiver.
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                return;
            }
            // 通知当前页面重连成功并关闭dialog
            if(getActivity() instanceof TPRctRouterTopoActivity) {
                ((TPRctRouterTopoActivity) getActivity()).notifyRebootDone();
            }
            if(getActivity() instanceof TPRctIPV6Activity) {
                ((TPRctIPV6Activity) getActivity()).sendIpv6RebootEvent();
            }
            // cancelled is set to false, which marks this close as a success.
            cancelAndDismiss(false);
        } else {
            // Being connected, but to some other network, counts as a failure.
            onReconnectFailed();
        }
    }
}
