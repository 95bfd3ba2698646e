/*
 * Runs a router factory reset behind a progress dialog, counts down the router's reported wait
 * time, then returns to the device list. onViewCreated sets the text and back-key guard, reads the
 * current BSSID, derives the router's default SSID, and sends the reset request on a background
 * executor. The result is handled on the UI thread. Code 0 clears the session and saved router and
 * starts the countdown in handler, -1 shows a retry dialog that reruns the same task, and any
 * other code shows an error and closes. The handler advances the countdown with one message per
 * second.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;

public class RouterResetDialogFragment extends BaseProgressDialogFragment {
    public final static String TAG = RouterResetDialogFragment.class.getSimpleName();

    private String routerSsid;
    private String routerBssid;
    private WifiManager wifiManager;
    private int savedNetworkId;

    /**
     * Wait time in seconds reported by the router after the reset; elapsedSeconds counts up to it,
     * one per tick.
     */
    private int totalWaitSeconds;
    private int elapsedSeconds;
    private final int MSG_START_PROGRESS = 0;
    private final int MSG_ERROR = 1;
    /**
     * Closes the dialog and goes to the device list after a 2 s delay.
     */
    private final int MSG_FINISH_DELAYED = 3;
    private final int MSG_TICK = 4;

    @SuppressLint("HandlerLeak")
    private Handler handler = new WeakHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stores the total and schedules the first tick one second later.
                case MSG_START_PROGRESS:
                    totalWaitSeconds = msg.arg1;
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), 1000);
                    break;

                case MSG_TICK:
                    // Each tick adds one second and shows percent = elapsed * 100 / total; with a
                    // total of 60, tick 15 shows 25. A total of 0 or less skips straight to
                    // closing, with no division.
                    if (elapsedSeconds < totalWaitSeconds) {
                        elapsedSeconds++;
                        setMessage(String.format(getString(R.string.router_resetting_progressing), elapsedSeconds * 100 / totalWaitSeconds));
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), 1000);
                    } else {
                        // Once the count reaches the total, the dialog closes and the app returns
                        // to the device list.
                        dismiss();
                        AppNavigator.goToDeviceList(getActivity());
                    }
                    break;

                case MSG_ERROR:
                    // obj holds the error text built in requestReset; the dialog closes without
                    // leaving the current screen.
                    ToastUtils.showToast(msg.obj.toString());
                    dismiss();
                    break;

                case MSG_FINISH_DELAYED:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            AppNavigator.goToDeviceList(getActivity());
                        }
                    }, 2000);
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMessage(R.string.router_resetting_progress);
        setBackPressGuard(false);
        setBackPressTip(getString(R.string.router_reset_doing));

        initWifiInfo();

        requestReset();
    }

    private void requestReset() {
        // The retry dialog is created up front and given the task, so showing it on code -1 can
        // rerun the same request.
        LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(getActivity());
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                // A blocking router call that runs on the executor thread. 0 means success, -1
                // gets a retry, and any other value is an error code.
                final int code = RouterApi.resetRouter();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (0 == code) {
                            // The router is being reset, so the session and stored router data are
                            // dropped before the countdown starts.
                            AppContext.resetSession();
                            AppPrefs.clearRouter();

                            // 开始显示恢复出厂设置的等待进度
                            Message msg = new Message();
                            msg.what = MSG_START_PROGRESS;
                            // Reads the wait seconds from the router's system section; this call
                            // runs on the UI thread.
                            msg.arg1 = AppContext.getRouterComm().slpGetIntValue("system", "null", "wait_time").getIntValue();
                            handler.sendMessage(msg);
                        } else if (-1 == code) {
                            loadingDialog.show();
                        } else {
                            // 错误处理，显示错误码
                            AppUtil.handleErrorCode(getActivity(), code);
                            Message msg = new Message();
                            msg.what = MSG_ERROR;
                            msg.obj = StringUtil.getErrorMessage(code);
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        loadingDialog.setRetryTask(loadTask);

        TaskExecutor.getInstance().execute(loadTask);
    }

    private void saveLocalWifi(String ssid) {
        LogUtil.e("saveLocalWifiConfiguration " + ssid);
        WifiConfiguration wc = AppUtil.createWifiConfig(ssid, null, true);

        WifiConfiguration wifiConfig = AppUtil.findWifiConfig(wifiManager, ssid, false);

        // Disable found network and remove
        if (null != wifiConfig) {
            wifiManager.disableNetwork(wifiConfig.networkId);
            wifiManager.removeNetwork(wifiConfig.networkId);
        }

        savedNetworkId = wifiManager.addNetwork(wc);
        if (savedNetworkId == -1) {
            wc = AppUtil.createWifiConfig(ssid, null, false);
            savedNetworkId = wifiManager.addNetwork(wc);
        }

        wifiManager.enableNetwork(savedNetworkId, true);
        wifiManager.reconnect();
    }

    protected void initWifiInfo() {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // BSSID of the network the phone is on when the reset starts.
        routerBssid = wifiManager.getConnectionInfo().getBSSID();

        // Without a saved router MAC, routerSsid stays null.
        String routerMac = AppPrefs.getRouterMac(null);
        if (null != routerMac) {
            // The feature check picks between two default SSID formats built from the end of the
            // MAC. For a MAC ending in aa-bb, the first takes the last 2 characters ("BB") and the
            // second the last 5 with dashes removed ("AABB"), both uppercased after a fixed
            // prefix.
            if (AppContext.getRouterComm().isFeatureSupported(18)) {
                routerSsid = "TP-LINK_HyFi_" + routerMac.substring(routerMac.length() - 2).toUpperCase();
            } else {
                routerSsid = "TP-LINK_" + routerMac.substring(routerMac.length() - 5).replace("-", "").toUpperCase();
            }

        }
    }

    private void startReconnectActivity(int offlineTimeSec) {
        Intent intent = new Intent(getActivity(), SettingReconnectActivity.class);
        intent.putExtra(ReconnectDialogFragment.EXTRA_RECONNECT_TYPE, ReconnectDialogFragment.TYPE_RESET);
        intent.putExtra(ReconnectDialogFragment.EXTRA_PASSWD, "");
        intent.putExtra(ReconnectDialogFragment.EXTRA_WIFI_NET_ID, savedNetworkId);
        intent.putExtra(ReconnectDialogFragment.EXTRA_OFFLINE_TIME, offlineTimeSec);
        intent.putExtra(ReconnectDialogFragment.EXTRA_SSID, routerSsid);
        intent.putExtra(ReconnectDialogFragment.EXTRA_BSSID, routerBssid);
        startActivityForResult(intent, 0);
    }

    public static RouterResetDialogFragment showRouterResetDialog(Activity activity, String tag) {
        FragmentManager manager = activity.getFragmentManager();
        // Reuses a fragment already registered under the tag, so repeated calls show only one
        // dialog.
        RouterResetDialogFragment fragment = (RouterResetDialogFragment) manager.findFragmentByTag(tag);
        if (null == fragment) {
            fragment = RouterResetDialogFragment.newInstance();
        }

        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        if (!activity.isFinishing() && !fragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(fragment, tag);

            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    public static RouterResetDialogFragment newInstance() {
        return new RouterResetDialogFragment();
    }
}
