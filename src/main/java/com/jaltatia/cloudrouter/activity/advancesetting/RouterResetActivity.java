/*
 * Resets the router to defaults and guides the phone back onto its network afterwards. startUpdate
 * starts the loading view and requestReset, which calls RouterApi.resetRouter on the TaskExecutor
 * and reports through the Handler. Message 0 signals success and carries the router's wait time;
 * message 1 carries an error text. Message 0 stores a Wi-Fi configuration for the SSID derived in
 * initData, then two seconds later opens SettingReconnectActivity with that SSID, the new network
 * id, the BSSID and the wait time. Whatever that screen returns sends message 3, which shows
 * success and goes to the main page two seconds later.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;

import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;

public class RouterResetActivity extends BaseSectionActivity {
    private LoadingView loadingView;
    private ErrorTryAgain errorView;
    private TextView titleView;
    private ImageView iconView;
    private LinearLayout resultLayout;
    
    /**
     * Derived from the saved router MAC in initData; stays null when no MAC is saved.
     */
    private String ssid;
    private String bssid;
    private WifiManager wifiManager;
    /**
     * Set by saveWifiConfiguration and passed to the reconnect screen, so message 0 must save the
     * configuration before openReconnectPage runs.
     */
    private int networkId;

    /**
     * Created during construction on the UI thread, so this Handler uses that thread's looper, and
     * its delayed runnables run there too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 等待重启
                    saveWifiConfiguration(ssid);
                    // Copied into a final local so the delayed runnable can pass the wait time on
                    // as offline_time.
                    final int offlineTime = msg.arg1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openReconnectPage(offlineTime);
                        }
                    }, 2000L);
                        break;
                case 1: // 发送重启请求失败 显示失败界面
                    loadingView.stopLoading();
                    // msg.obj holds the text from StringUtil.getErrorMessage, set in requestReset.
                    errorView.setErrorText(RouterResetActivity.this, msg.obj.toString());
                    errorView.show();
                    break;
                case 3: // 从重连界面返回
                    loadingView.stopLoading();
                    resultLayout.setVisibility(View.VISIBLE);
                    iconView.setImageResource(DrawableRes2.icon_right);
                    titleView.setText(StringRes2.router_reset_done_success);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.gotoMainPage(RouterResetActivity.this);
                        }
                    }, 2000L);
                    break;
            }
            return false;
        }
    });
    
    private void requestReset() {
        final LoadingDialog2 loginLoadingDialog = DialogUtil.createTaskDialog(this);
        Runnable request = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; the result is handled on the UI thread.
                final int resetResult = RouterApi.resetRouter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resetResult == 0) {
                            // The local session and saved router are cleared first, then the wait
                            // time is read and sent to the Handler in arg1.
                            AppContext.resetSession();
                            AppPrefs.clearRouter();
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = AppContext.getRouterComm().slpGetIntValue(
                                    "system", "null", "wait_time").getIntValue();
                            handler.sendMessage(msg);
                        } else {
                            if (resetResult == -1) {
                                // A -1 result shows the task dialog, which holds this same request
                                // as its retry task; no Handler message is sent.
                                loginLoadingDialog.show();
                            } else {
                                AppUtil.handleError(RouterResetActivity.this, resetResult);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = StringUtil.getErrorMessage(resetResult);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
            }
        };
        loginLoadingDialog.setRetryTask(request);
        TaskExecutor.getExecutor().execute(request);
    }


    @Override
    protected void startUpdate() {
        loadingView.startLoading(this, StringRes2.router_reset_doing);
        requestReset();
    }

    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes2.activity_reset_router);
    }

    @Override
    protected void findViews(View contentView) {
        loadingView = (LoadingView)findViewById(IdRes.lv_reset_router_loading_action);
        errorView = (ErrorTryAgain)findViewById(IdRes.eta_reset_router_error);
        titleView = (TextView)findViewById(IdRes.tv_reset_router_title);
        iconView = (ImageView)findViewById(IdRes.iv_reset_router);
        resultLayout = (LinearLayout)findViewById(IdRes.layout_reset_router);
    }

    @Override
    protected void initData() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(
            Context.WIFI_SERVICE);
        // Read before the reset, so the reconnect screen gets the BSSID the phone was connected to
        // when this screen opened.
        bssid = wifiManager.getConnectionInfo().getBSSID();

        String deviceMac = AppPrefs.getRouterMac(null);
        if (deviceMac != null) {
            // The SSID suffix is the last two MAC characters when isFeatureSupported(18) is true,
            // otherwise the last five with dashes removed, upper-cased. For "aa-bb-cc-dd-ee-ff"
            // that gives "FF" or "EEFF".
            if (AppContext.getRouterComm().isFeatureSupported(18)) {
                ssid = "" + deviceMac.substring(
                        deviceMac.length() - 2).toUpperCase();
            } else {
                ssid = "" + deviceMac.substring(
                        deviceMac.length() - 5).replace("-", "").toUpperCase();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the reconnect screen, whatever its result code, is shown as success.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onBackPressed() {
        // Back only shows a toast, so this screen isn't left while the reset runs.
        ToastUtil.show(StringRes2.router_reset_doing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.router_reset);
        // Both title buttons are hidden, so leaving this screen depends on the reset flow.
        getTitleLeftView().setVisibility(View.GONE);
        getTitleRightView().setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }
    
    private void openReconnectPage(int offlineTime) {
        Intent intent = new Intent(this, SettingReconnectActivity.class);
        intent.putExtra("reconnect_type", 4);
        intent.putExtra("passwd", "");
        intent.putExtra("wifimanager_netid", networkId);
        intent.putExtra("ssid", ssid);
        intent.putExtra("offline_time", offlineTime);
        intent.putExtra("bssid", bssid);
        startActivityForResult(intent, 0);
    }

    /**
    *保存下一次连接路由器的AP
    */
    private void saveWifiConfiguration(String ssid) {
        // A saved configuration with the same SSID is disabled and removed first, so the new one
        // doesn't sit beside it. If addNetwork returns -1, WifiManager's failure value, the config
        // is rebuilt with its third argument false and added again. enableNetwork with true
        // disables other networks, and reconnect then joins the chosen one.
        LogUtil.e("saveLocalWifiConfiguration " + ssid);
        WifiConfiguration wifiApConfig = AppUtil.createWifiConfig(ssid, null,true);
    
        WifiConfiguration tempConfig = AppUtil.findWifiConfig(wifiManager, ssid, false);
        if (tempConfig != null) {
            wifiManager.disableNetwork(tempConfig.networkId);
            wifiManager.removeNetwork(tempConfig.networkId);
        }
    
        networkId = wifiManager.addNetwork(wifiApConfig);
    
        if (networkId == -1) {
            wifiApConfig = AppUtil.createWifiConfig(ssid, null,false);
            networkId = wifiManager.addNetwork(wifiApConfig);
        }
    
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }

}
