/*
 * Shows the progress and result of getting the phone back onto the router's Wi-Fi after a settings
 * change, then lets the user bind the device to the cloud account. onCreate reads the target SSID,
 * BSSID, offline window and saved network id from the launching intent. Unless reconnection is
 * switched off, it starts a background thread that first drops Wi-Fi and then keeps re-enabling
 * the saved network until the phone joins or time runs out. Both outcomes go through
 * checkWifiConnected or onReconnectFailed, which post to the UI thread to show a brief status and
 * then the SSID and password summary from showResultView. After a failure, mReconnectFailed makes
 * onResume and the connectivity receiver re-check Wi-Fi, so a later manual connection still
 * reaches the success screen, whose button runs bindDevice and then checkDeviceBinding on the task
 * executor.
 */
package com.jaltatia.cloudrouter.activity.basesection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.core.AppContext;
import app.core.AppContext.RouterRepository;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.AppExecutors;
import app.core.main.model.FeatureConfig;

import java.security.InvalidAlgorithmParameterException;
import java.util.concurrent.locks.ReentrantLock;

public class SettingReconnectActivity extends BaseSectionActivity {
    private static final String TAG = SettingReconnectActivity.class.getName();

    private TextView successHintTv;
    private View reconnectingLayout;
    private ImageView reconnectingHintIv;
    private TextView reconnectingHintTv;

    private View reconnectedLayout;
    private TextView topSsidKeyTv;
    private TextView topSsidValueTv;
    private TextView topPwdKeyTv;
    private TextView topPwdValueTv;
    private TextView midSsidKeyTv;
    private TextView midSsidValueTv;
    private TextView midPwdKeyTv;
    private TextView midPwdValueTv;
    private TextView bottomSsidKeyTv;
    private TextView bottomSsidValueTv;
    private TextView bottomPwdKeyTv;
    private TextView bottomPwdValueTv;
    private TextView completeButton;
    private LoadingDialog loadingDialog;

    /**
     * Feature flags and the band-steering setting, read once in onCreate; showResultView uses them
     * to choose which SSID and password rows to fill and which to hide.
     */
    private boolean has5GBand;

    private boolean has5G1Band;

    private boolean dualBandMode;

    private boolean bsEnabled;

    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;

    private String mRouterSsid;
    private String mRouterPasswd;

    /**
     * Target network from the launching intent; checkWifiConnected counts the phone as reconnected
     * when its SSID matches mRouterSsid or, failing that, its BSSID equals this value.
     */
    private String mRouterBssid;
    /**
     * Offline window in milliseconds (the intent extra offline_time is in seconds, default 30,
     * giving 30000). The reconnect thread does not check for a connection before this much time
     * has passed, and it allows two more minutes after it.
     */
    private int mOfflineTime;
    /**
     * Saved WifiManager network id to re-enable; the default -1 means none was given, and the loop
     * then fails at its first pass after the window if no connection exists.
     */
    private int mWifiManagerNetId;
    /**
     * When false, onCreate shows the result screen at once and no reconnect thread starts; when
     * true, success and failure first show a status view for 2 s.
     */
    private boolean mNeedReconnect;
    private int mReconnectType;

    /**
     * Initial state while the thread runs: the summary is hidden, and the hint text shows the
     * reconnecting title with any drawable cleared from it.
     */
    private void showReconnecting() {
        reconnectedLayout.setVisibility(View.GONE);
        successHintTv.setVisibility(View.INVISIBLE);
        reconnectingLayout.setVisibility(View.VISIBLE);
        reconnectingHintTv.setText(StringRes2.setting_reconnect_title);
        reconnectingHintTv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Built with the activity and started once from onCreate; a Java thread cannot be started
     * twice, so this activity instance runs at most one reconnect attempt. onDestroy interrupts
     * it, and every sleep inside returns on interrupt without reporting a result.
     */
    private Thread mReconnectThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                // The initial pause gives the router time to apply the new settings before the
                // phone is pushed off or back onto Wi-Fi. An interrupt during this sleep ends
                // the thread before the loop runs.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                return;
            }

            NetworkInfo networkInfo;
            long startConnectNetworkTime;

            // The cancel flag is reset under the same lock the loop reads it with.
            mStateLock.lock();
            mIsConnectCanceled = false;
            mStateLock.unlock();

            // Elapsed times below are measured from here, after the 4 s pause. Example with the
            // default 30000 ms window: at 0 s the phone is disconnected; at about 6, 12, 18 and 24
            // s the saved network is re-enabled; from about 30 s each pass checks for a connection
            // every 6 s, and once more than 150 s have passed the attempt fails.
            startConnectNetworkTime = System.currentTimeMillis();
            while (true) {
                // Fetched at the top of each pass, so isConnected below reflects the state after
                // the previous sleep; a null result ends the attempt as a failure.
                networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                mStateLock.lock();
                if (mIsConnectCanceled) {
                    mStateLock.unlock();
                    onReconnectFailed();
                    return;
                }
                mStateLock.unlock();
                if (networkInfo == null) {
                    onReconnectFailed();
                    return;
                }

                // Inside the offline window the first pass (under 5 s) drops Wi-Fi, and later
                // passes ask the system to rejoin the saved network; connection state is not
                // examined until the window ends.
                if ((System.currentTimeMillis() - startConnectNetworkTime) < mOfflineTime) {
                    // 以公告时间作为判断依据
                    if ((System.currentTimeMillis() - startConnectNetworkTime ) < 5 * 1000) {
                        mWifiManager.disconnect();
                    } else {
                        mWifiManager.enableNetwork(mWifiManagerNetId, true);
                        mWifiManager.reconnect();
                    }
                    try {
                        Thread.sleep(6 * 1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                } else {
                    // Past the window plus two minutes (150000 ms with the default), the attempt
                    // is reported as failed.
                    if ((System.currentTimeMillis() - startConnectNetworkTime) > (mOfflineTime + (2 * 60 * 1000))) {
                        onReconnectFailed();
                        return;
                    } else {
                        if ((System.currentTimeMillis() - startConnectNetworkTime) > mOfflineTime) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        LogUtil.d(TAG, "Router SSID " + mRouterSsid);

                        // Connected to some Wi-Fi network: checkWifiConnected decides, on this
                        // thread, whether it is the router's, and it reports success or failure
                        // either way, so the loop ends here.
                        if (networkInfo.isConnected()) {

                            checkWifiConnected();
                            return;
                        } else if (mWifiManagerNetId == -1) {
                            onReconnectFailed();
                            return;
                        } else {
                            // The results are only logged; the next pass after the 6 s sleep shows
                            // whether the rejoin worked.
                            boolean enableResult = mWifiManager.enableNetwork(mWifiManagerNetId, true);
                            boolean reconnectResult =  mWifiManager.reconnect();
                            LogUtil.d(TAG, "Reconnect network id " + mWifiManagerNetId + " enableResult " + enableResult + " reconnectResult " +  reconnectResult);
                            try {
                                Thread.sleep(6 * 1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    });

    /**
     * Binds the current device to the signed-in cloud account. Without a cloud token it goes
     * straight to the token-timeout handling. Otherwise the bind call runs on the task executor,
     * and its result is handled back on the UI thread.
     */
    private void bindDevice() {
        if (AppPrefs.getCloudToken() == null) {
            AppUtil.onTokenTimeout(this);
            return;
        }

        // A new dialog is created on each call and shown before the background task is queued.
        loadingDialog = DialogUtil.createLoadingDialog(SettingReconnectActivity.this, getString(StringRes2.device_binding));
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Runnable task = new Runnable() {

            @Override
            public void run() {
                EncryptAES encryptAES = new EncryptAES();
                // An init failure is only printed; the bind below still runs.
                try {
                    encryptAES.init();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }
                String pwd = AppPrefs.getEncryptedPassword();
                final FeatureConfig device = RouterRepository.getCurrentDevice();
                if (device == null) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(StringRes2.device_not_select);
                    return;
                }
                // A bind result of 0 leads to checkDeviceBinding; any other value goes to the
                // token-timeout handling rather than a retry.
                final int result = device.bind(AppPrefs.getCloudUsername(), pwd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            LogUtil.i("绑定", "绑定成功");
                            checkDeviceBinding();
                        } else {
                            LogUtil.i("绑定", "绑定失败");
                            AppUtil.onTokenTimeout(SettingReconnectActivity.this);
                        }
                    }
                });
            }
        };
        AppExecutors.getTaskExecutor().execute(task);
    }

    /**
     * Called from the reconnect thread, from onResume and from the connectivity receiver, so it
     * fetches WifiManager itself if the field is still null. The phone passes when
     * StringUtil.isSameSsid accepts the current SSID against mRouterSsid, or else when the current
     * BSSID is non-null and equals mRouterBssid; any other case reports failure.
     */
    private void checkWifiConnected() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
        }
        final WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        LogUtil.d(TAG, "BSSID " + wifiInfo.getSSID() + " discover BSSID " + mRouterSsid);
        if (!StringUtil.isSameSsid(wifiInfo.getSSID(), mRouterSsid, true, false)) {
            if (wifiInfo.getBSSID() == null || !wifiInfo.getBSSID().equals(mRouterBssid)) {
                onReconnectFailed();
                return;
            }
        }
        LogUtil.d(TAG, "Reconnect Success");
        // View changes are posted because this method may be running on the reconnect thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mNeedReconnect) {
                    showSuccessView();

                    // The success status stays for 2 s before the summary replaces it; onDestroy
                    // removes this pending post.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResultView(true);
                        }
                    }, 2000);
                } else {
                    showResultView(true);
                }
            }
        });
    }

    private void startReconnectThread() {
        mReconnectThread.start();
    }

    /**
     * Cancel flag read by the reconnect loop on each pass; guarded by mStateLock.
     */
    private boolean mIsConnectCanceled;

    /**
     * Created in onCreate before the thread starts, because the thread locks it right after its
     * first sleep without a null check.
     */
    private ReentrantLock mStateLock;

    /**
     * Marks the failure first, so that onResume and the connectivity receiver start re-checking
     * Wi-Fi. It then posts the failed status and, 2 s later, the summary whose button opens system
     * Wi-Fi settings. It can be called from the reconnect thread or the UI thread, because all
     * view work goes through runOnUiThread.
     */
    private void onReconnectFailed() {
        mReconnectFailed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNeedReconnect) {
                    showFailedView();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResultView(false);
                        }
                    }, 2000);
                } else {
                    showResultView(false);
                }
            }
        });
    }

    /**
     * Runs after a successful bind and picks the next screen on the task executor. With no current
     * device it shows a toast. It opens the device list only when the repository counts no devices
     * and holds a separate FeatureConfig with the same id whose status is non-zero. Every other
     * case dismisses the dialog and takes the token-timeout path.
     */
    private void checkDeviceBinding() {
        loadingDialog = DialogUtil.createLoadingDialog(this, getString(StringRes2.device_binding));

        Runnable task = new Runnable() {

            @Override
            public void run() {
                FeatureConfig device = RouterRepository.getCurrentDevice();
                if (device == null) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(StringRes2.device_not_select);
                    return;
                }
                String deviceId = device.deviceId;
                int deviceCount = RouterRepository.getDeviceCount();
                if (deviceCount == 0) {
                    FeatureConfig temp = RouterRepository.getDeviceById(deviceId);
                    // Compared by reference: the repository entry must be a different object from
                    // the current device, not only carry the same id.
                    if (temp != null && (temp != device)) {
                        int status = RouterRepository.getDeviceStatus(temp.deviceId);
                        if (status != 0) {
                            AppNavigator.goToDeviceList(SettingReconnectActivity.this);
                        } else {
                            loadingDialog.dismiss();
                            AppUtil.onTokenTimeout(SettingReconnectActivity.this);
                        }
                    } else {
                        loadingDialog.dismiss();
                        AppUtil.onTokenTimeout(SettingReconnectActivity.this);
                    }
                } else {
                    loadingDialog.dismiss();
                    AppUtil.onTokenTimeout(SettingReconnectActivity.this);
                }
            }
        };

        AppExecutors.getTaskExecutor().execute(task);
    }

    /**
     * Interim failure status, shown for 2 s before showResultView(false) replaces it.
     */
    private void showFailedView() {
        reconnectedLayout.setVisibility(View.GONE);
        successHintTv.setVisibility(View.INVISIBLE);
        reconnectingLayout.setVisibility(View.VISIBLE);
        reconnectingHintTv.setText(StringRes2.setting_connect_fail);
        reconnectingHintIv.setVisibility(View.VISIBLE);
        reconnectingHintIv.setImageResource(DrawableRes2.common_error);
    }

    /**
     * Interim success status, shown for 2 s before showResultView(true) replaces it.
     */
    private void showSuccessView() {
        reconnectedLayout.setVisibility(View.GONE);
        successHintTv.setVisibility(View.INVISIBLE);
        reconnectingLayout.setVisibility(View.VISIBLE);
        reconnectingHintTv.setText(StringRes2.setting_connect_success);
        reconnectingHintIv.setVisibility(View.VISIBLE);
        reconnectingHintIv.setImageResource(DrawableRes2.common_setting_success);
    }

    /**
     * Registered only while the activity is resumed, and it acts only after a failure. When the
     * active network is Wi-Fi it re-runs checkWifiConnected, so joining the router by hand in
     * system settings switches the screen to the success result.
     */
    private BroadcastReceiver connectivityReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if  (mReconnectFailed) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if ((mNetworkInfo != null) && (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                    checkWifiConnected();
                }
            }
            LogUtil.d(TAG, "SettingReconnect connectivity change ");
        }
    };

    /**
     * Set by onReconnectFailed; while true, onResume and the connectivity receiver re-check the
     * Wi-Fi connection.
     */
    private boolean mReconnectFailed = false;

    /**
     * On each touch-down, hides the soft keyboard when DialogUtil.shouldHideKeyboard says so for
     * the focused view. The event is then passed on unchanged, so touches still reach their
     * targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (DialogUtil.shouldHideKeyboard(view, event)) {
                DialogUtil.hideKeyboard(view.getWindowToken(), imm);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Feature ids are passed through as given; the three resulting flags and bsEnabled drive
        // the row layout in showResultView.
        has5GBand = AppContext.getRouterComm().isFeatureSupported(19);
        has5G1Band = AppContext.getRouterComm().isFeatureSupported(20);
        dualBandMode = AppContext.getRouterComm().isFeatureSupported(21);
        bsEnabled = AppContext.guidance.enableBS;

        mReconnectType = getIntent().getIntExtra("reconnect_type", 1);
        successHintTv = (TextView) findViewById(IdRes.setting_success_hint_tv);
        reconnectingLayout = findViewById(IdRes.setting_success_reconnecting_layout);
        reconnectedLayout = findViewById(IdRes.setting_success_reconnected_layout);
        reconnectingHintTv = (TextView) findViewById(IdRes.setting_success_reconnecting_hint_tv);
        reconnectingHintIv = (ImageView) findViewById(IdRes.setting_success_reconnecting_hint_iv);

        topSsidKeyTv = (TextView) findViewById(IdRes.setting_success_top_ssid_key);
        topSsidValueTv = (TextView) findViewById(IdRes.setting_success_top_ssid_value);
        topPwdKeyTv = (TextView) findViewById(IdRes.setting_success_top_pwd_key);
        topPwdValueTv = (TextView) findViewById(IdRes.setting_success_top_pwd_value);

        midSsidKeyTv = (TextView) findViewById(IdRes.setting_success_mid_ssid_key);
        midSsidValueTv = (TextView) findViewById(IdRes.setting_success_mid_ssid_value);
        midPwdKeyTv = (TextView) findViewById(IdRes.setting_success_mid_pwd_key);
        midPwdValueTv = (TextView) findViewById(IdRes.setting_success_mid_pwd_value);

        bottomSsidKeyTv = (TextView) findViewById(IdRes.setting_success_bottom_ssid_key);
        bottomSsidValueTv = (TextView) findViewById(IdRes.setting_success_bottom_ssid_value);
        bottomPwdKeyTv = (TextView) findViewById(IdRes.setting_success_bottom_pwd_key);
        bottomPwdValueTv = (TextView) findViewById(IdRes.setting_success_bottom_pwd_value);

        completeButton = (TextView) findViewById(IdRes.setting_success_complete_button);

        mRouterSsid = getIntent().getStringExtra("ssid");
        mRouterPasswd = getIntent().getStringExtra("passwd");
        LogUtil.d(TAG, "RouterSsid " + mRouterSsid);

        mRouterBssid = getIntent().getStringExtra("bssid");
        mOfflineTime = getIntent().getIntExtra("offline_time", 30) * 1000;
        mWifiManagerNetId = getIntent().getIntExtra("wifimanager_netid", -1);
        mNeedReconnect = getIntent().getBooleanExtra("need_reconnect", true);
        LogUtil.d(TAG, "RetryNet " + mWifiManagerNetId);

        // Without reconnection, the summary appears at once as a success, and the method returns
        // before the managers, lock and thread are set up.
        if (!mNeedReconnect) {
            showResultView(true);
            return;
        }

        showReconnecting();
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mReconnectFailed = false;
        // The lock must exist before the thread starts, since the thread uses it unconditionally.
        mStateLock = new ReentrantLock();
        startReconnectThread();
    }

    /**
     * Empty override that does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initLayout() {
        setContentLayout(LayoutRes2.activity_setting_reconect_guide);
        initData();
    }

    /**
     * Used only for postDelayed; handleMessage does nothing. It is created with the activity on
     * the main thread, so delayed runnables run there and can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


        }
    };


    /**
     * Fills the SSID and password summary from AppContext.guidance and sets up the button. Unless
     * dual-band mode and band steering are both on, the top rows show 2.4G. The middle rows then
     * show 5G when has5GBand is set, or 5G1 with 5G2 in the bottom rows (from the wifi5G4 fields)
     * when has5G1Band is set. Unused rows become INVISIBLE, keeping their space. With both on, one
     * combined SSID fills only the top rows.
     */
    private void showResultView(boolean success) {
        reconnectedLayout.setVisibility(View.VISIBLE);
        successHintTv.setVisibility(View.VISIBLE);
        reconnectingLayout.setVisibility(View.GONE);

        if (!dualBandMode || !bsEnabled) {

            topSsidKeyTv.setText(StringRes2.setting_reconnect_2_4G_ssid_prefix);
            topPwdKeyTv.setText(StringRes2.setting_reconnect_2_4G_passwd_prefix);

            topSsidValueTv.setText(AppContext.guidance.wifi2GSSID);
            // An empty or null password shows the not-set string instead of a blank value.
            if (TextUtils.isEmpty(AppContext.guidance.wifi2GPWD)) {
                topPwdValueTv.setText(StringRes2.setting_reconnect_passwd_not_set);
            } else {
                topPwdValueTv.setText(AppContext.guidance.wifi2GPWD);
            }

            if (has5GBand) {
                midSsidKeyTv.setText(StringRes2.setting_reconnect_5G_ssid_prefix);
                midPwdKeyTv.setText(StringRes2.setting_reconnect_5G_passwd_prefix);
                midSsidValueTv.setText(AppContext.guidance.wifi5GSSID);
                if (TextUtils.isEmpty(AppContext.guidance.wifi5GPWD)) {
                    midPwdValueTv.setText(StringRes2.setting_reconnect_passwd_not_set);
                } else {
                    midPwdValueTv.setText(AppContext.guidance.wifi5GPWD);
                }

                findViewById(IdRes.setting_success_bottom_ssid_layout).setVisibility(View.INVISIBLE);
                findViewById(IdRes.setting_success_bottom_pwd_layout).setVisibility(View.INVISIBLE);
            } else if (has5G1Band) {
                midSsidKeyTv.setText(StringRes2.setting_reconnect_5G1_ssid_prefix);
                midPwdKeyTv.setText(StringRes2.setting_reconnect_5G1_passwd_prefix);
                midSsidValueTv.setText(AppContext.guidance.wifi5G1SSID);
                if (TextUtils.isEmpty(AppContext.guidance.wifi5G1PWD)) {
                    midPwdValueTv.setText(StringRes2.setting_reconnect_passwd_not_set);
                } else {
                    midPwdValueTv.setText(AppContext.guidance.wifi5G1PWD);
                }

                bottomSsidKeyTv.setText(StringRes2.setting_reconnect_5G2_ssid_prefix);
                bottomPwdKeyTv.setText(StringRes2.setting_reconnect_5G2_passwd_prefix);
                bottomSsidValueTv.setText(AppContext.guidance.wifi5G4SSID);
                if (TextUtils.isEmpty(AppContext.guidance.wifi5G4PWD)) {
                    bottomPwdValueTv.setText(StringRes2.setting_reconnect_passwd_not_set);
                } else {
                    bottomPwdValueTv.setText(AppContext.guidance.wifi5G4PWD);
                }
            } else {
                findViewById(IdRes.setting_success_mid_ssid_layout).setVisibility(View.INVISIBLE);
                findViewById(IdRes.setting_success_mid_pwd_layout).setVisibility(View.INVISIBLE);
                findViewById(IdRes.setting_success_bottom_ssid_layout).setVisibility(View.INVISIBLE);
                findViewById(IdRes.setting_success_bottom_pwd_layout).setVisibility(View.INVISIBLE);
            }
        } else {
            topSsidKeyTv.setText(StringRes2.setting_reconnect_ssid_prefix);
            topPwdKeyTv.setText(StringRes2.setting_reconnect_passwd_prefix);
            topSsidValueTv.setText(AppContext.guidance.wifiBSSSID);
            if (TextUtils.isEmpty(AppContext.guidance.wifiBSPWD)) {
                topPwdValueTv.setText(StringRes2.setting_reconnect_passwd_not_set);
            } else {
                topPwdValueTv.setText(AppContext.guidance.wifiBSPWD);
            }

            findViewById(IdRes.setting_success_mid_ssid_layout).setVisibility(View.INVISIBLE);
            findViewById(IdRes.setting_success_mid_pwd_layout).setVisibility(View.INVISIBLE);
            findViewById(IdRes.setting_success_bottom_ssid_layout).setVisibility(View.INVISIBLE);
            findViewById(IdRes.setting_success_bottom_pwd_layout).setVisibility(View.INVISIBLE);
        }


        // Success continues to cloud binding. Failure sends the user to system Wi-Fi settings, and
        // on return onResume re-checks the connection because mReconnectFailed is set.
        if (success) {
            completeButton.setText(StringRes2.setting_reconnect_ok);
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindDevice();
                }
            });
        } else {
            completeButton.setText(StringRes2.setting_reconnect_go_to_connect);
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
        }
    }

    /**
     * Unregisters what onResume registered, so the receiver is active only while the activity is
     * in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * After a failure this re-checks at once, covering a connection made while the user was away
     * and the broadcast was not received. The receiver is registered with a broadcast permission,
     * so only senders holding that permission reach it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mReconnectFailed) {
            checkWifiConnected();
        }
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), "com.jaltatia.permission.SEND_PUSH_MSG", null);
    }

    /**
     * Interrupting wakes the reconnect thread from its sleep, or makes its next sleep throw at
     * once, and it returns without reporting. Removing the handler callbacks drops pending 2 s
     * result posts, so they do not touch views after destroy.
     */
    @Override
    protected void onDestroy() {
        mReconnectThread.interrupt();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
