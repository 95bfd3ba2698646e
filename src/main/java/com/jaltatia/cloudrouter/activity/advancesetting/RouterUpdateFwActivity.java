/*
 * Runs an online router firmware upgrade screen from the start of the upgrade until the router is
 * confirmed back. On start it notes whether the phone is on Wi-Fi. If it is, it reads the router's
 * wireless settings to find the password of the network the phone has joined. It then asks the
 * router for a wait time and polls the firmware download status, showing a progress bar. Once the
 * download is complete it either opens a reconnect page (Wi-Fi) or counts down the wait time
 * itself. It then confirms the router is back, through the cloud device list and a WAN status call
 * for a remote login, or through local discovery otherwise. Each step reports back by Message to
 * one main-thread Handler whose switch acts as the state machine, while the fields retryCount,
 * downloadProgress and waitSeconds carry state between steps.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.RouterWanStatusRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import app.core.base.AnimIds;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.DelayExecutor;
import app.core.main.exec.TaskExecutor;
import app.core.main.json.parse.JsonParser;
import app.core.config.schema.ConfigSchema;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Upgrade screen built on BaseSectionActivity's hooks. startUpdateFlow relies on readSupportTypes
 * having set supportType before startUpdate runs on a Wi-Fi connection; otherwise it only shows
 * the error toast.
 */
public class RouterUpdateFwActivity extends BaseSectionActivity {

    /**
     * Selects which wireless read startUpdateFlow performs: SUPPORT_TYPE_3 uses getWireless2g,
     * _3_2 getWirelessDualBand, _3_4 getWirelessDualBandSteering, _3_6 getWirelessTriBand and _3_7
     * getWirelessTriBandSteering. SUPPORT_TYPE_ERROR stops the Wi-Fi path.
     */
    private static final int SUPPORT_TYPE_ERROR = -1;
    private static final int SUPPORT_TYPE_3 = 0;
    private static final int SUPPORT_TYPE_3_2 = 1;
    private static final int SUPPORT_TYPE_3_4 = 2;
    private static final int SUPPORT_TYPE_3_6 = 3;
    private static final int SUPPORT_TYPE_3_7 = 4;
    /**
     * Message.what codes handled by the handler below; each code names the next step of the
     * upgrade flow.
     */
    private static final int DISPLAY_DOWNLOAD_STATUS = 1;
    private static final int DISPLAY_PROGRESS = 2;
    private static final int DISPLAY_STATUS = 3;
    private static final int START_UPGRADE_RESULT = 4;
    private static final int OPEN_RESULT = 5;
    private static final int RECONNECT_ROUTER = 6;
    private static final int DISCOVER_ROUTER = 7;
    private static final int FINISH_ACTIVITY = 8;
    private static final int CHECK_DEVICE_OFFLINE = 9;
    private static final int CHECK_DEVICE_ONLINE = 12;
    /**
     * These two are not what codes but arg1 values carried by a CHECK_DEVICE_OFFLINE message,
     * choosing its error text: the cloud recheck loop sends the first and the local discovery loop
     * the second.
     */
    private static final int ONLINE_RESULT_ERROR_OFFLINE = 10;
    private static final int ONLINE_RESULT_ERROR_LOCAL = 11;

    private ImageView loadingIcon;
    private ImageView errorIcon;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Spinner animation started by showWaitingMessage and cleared by hideLoadingIcon.
     */
    private Animation loadingAnimation;
    /**
     * Filled by discoverCallback.onResult just before it sends FINISH_ACTIVITY, which is the only
     * reader.
     */
    private ArrayList<RouterDiscoverDatagram> discoveredRouters;

    private int supportType = SUPPORT_TYPE_ERROR;

    /**
     * Attempt cap for the DISCOVER_ROUTER loop only; the RECONNECT_ROUTER loop compares against a
     * literal 10 instead.
     */
    private int maxRetryCount = 10;
    /**
     * Shared by the cloud recheck and local discovery loops. It is reset to 0 on every successful
     * download status and when DISPLAY_PROGRESS reaches 100, so each confirmation loop starts
     * counting from zero.
     */
    private int retryCount = 0;
    /**
     * Read from cloud_config wait_time in fetchWaitTime. It is the denominator of progressTicker's
     * percentage and is also passed as the offline_time extra to the reconnect page.
     */
    private int waitSeconds;
    /**
     * Holds the download percent while polling, then is reused by progressTicker as its count of
     * elapsed one-second ticks. That reuse is why the DISPLAY_STATUS success path sets it back to
     * 0 before starting the ticker.
     */
    private int downloadProgress;
    /**
     * Decided once per startUpdate call. It controls whether Wi-Fi credentials are read and
     * whether a finished download opens the reconnect page or runs the local countdown.
     */
    private boolean isWifiNetwork = false;
    /**
     * Value from WifiInfo.getSSID, which Android may wrap in double quotes; openReconnectPage
     * strips them before passing the name on.
     */
    private String ssid;
    /**
     * Key of the router network whose SSID matched the phone's network; set to an empty string
     * when no match has ever been found, so the reconnect intent never carries null.
     */
    private String wifiPassword;
    private String bssid;
    /**
     * Android network id of the current Wi-Fi configuration, forwarded to the reconnect page as
     * wifimanager_netid.
     */
    private int wifiNetId;

    /**
     * Created lazily by checkDeviceOnline and handed to CloudApi.getDeviceList to be filled; the
     * same list object is passed again on every recheck.
     */
    private ArrayList<CloudDeviceInfoBean> cloudDevices;

    /**
     * Results of router features 19, 20 and 21, written only by readSupportTypes to pick
     * supportType.
     */
    private boolean hasTypeOneSupport = false;
    private boolean hasTypeTwoSupport = false;
    private boolean hasTypeThreeSupport = false;

    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes2.activity_cloud_update_fw);
    }

    @Override
    protected void initViews(View rootView) {
        titleView = (TextView) findViewById(IdRes.tv_cloud_update_fw_title);
        progressBar = (ProgressBar) findViewById(IdRes.pb_cloud_update_fw_process);
        loadingIcon = (ImageView) findViewById(IdRes.iv_cloud_update_fw_view_loading);
        errorIcon = (ImageView) findViewById(IdRes.iv_cloud_update_fw_error);
        // Loaded once from the application context and reused each time the spinner starts.
        loadingAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), AnimIds.round_loading);
    }

    @Override
    protected void setupTitleBar() {
        setTitle(StringRes2.device_update_firmware_online);
        // Both title bar side views are hidden; together with onBackPressed, this keeps the user
        // on the screen while the upgrade runs.
        getTitleLeftView().setVisibility(View.GONE);
        getRightView().setVisibility(View.GONE);
    }

    @Override
    protected void readSupportTypes() {
        // The combination of the three flags maps to one type. For example, features 20 and 21
        // together give SUPPORT_TYPE_3_7, 19 and 21 give _3_4, 20 alone gives _3_6, 19 alone gives
        // _3_2, and none gives SUPPORT_TYPE_3.
        hasTypeOneSupport = AppContext.getRouterComm().isFeatureSupported(19);
        hasTypeTwoSupport = AppContext.getRouterComm().isFeatureSupported(20);
        hasTypeThreeSupport = AppContext.getRouterComm().isFeatureSupported(21);
        if (hasTypeThreeSupport) {
            if (hasTypeTwoSupport) {
                supportType = SUPPORT_TYPE_3_7;
            } else if (hasTypeOneSupport) {
                supportType = SUPPORT_TYPE_3_4;
            } else {
                // Feature 21 without 19 or 20 leaves supportType at SUPPORT_TYPE_ERROR. A Wi-Fi
                // start then shows the same toast in startUpdateFlow and goes no further; the
                // non-Wi-Fi path never reads supportType.
                Toast.makeText(this, "Support Type Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (hasTypeTwoSupport) {
                supportType = SUPPORT_TYPE_3_6;
            } else if (hasTypeOneSupport) {
                supportType = SUPPORT_TYPE_3_2;
            } else {
                supportType = SUPPORT_TYPE_3;
            }
        }
    }

    /**
     * Created in a field initializer during construction on the main thread, so the Callback form
     * of the Handler constructor binds it to the main Looper and every case below runs there.
     * Background tasks and API callbacks talk to the UI only by sending it messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISPLAY_DOWNLOAD_STATUS:
                    // arg1 0 carries a download percent in arg2, arg1 1 carries failure text in
                    // obj, and any other arg1 carries an error code in arg2. Unlike
                    // DISPLAY_STATUS, this case acts on exactly 100 with no extra delay and
                    // rechecks after 1000 ms.
                    if (msg.arg1 == 0) {
                        retryCount = 0;
                        downloadProgress = msg.arg2;
                        updateProgress(downloadProgress);
                        if (downloadProgress == 100) {
                            titleView.setText(StringRes2.device_update_firmware_download_success);
                            if (isWifiNetwork) {
                                openReconnectPage(waitSeconds);
                            } else {
                                showWaitingMessage(StringRes2.device_update_firmware_wait_doing);
                                DelayExecutor.getInstance().execute(progressTicker);
                            }
                        } else {
                            // poll again for download status
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DelayExecutor.getInstance().execute(statusPoller);
                                }
                            }, 1000);
                        }
                    } else if (msg.arg1 == 1) {
                        // On failure, obj is shown with the warning icon, and after 2 s one of two
                        // firmware version pages opens depending on feature 26. This screen is not
                        // finished at that point.
                        showProgressMessage(msg.obj.toString());
                        // open download firmware list page
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!AppContext.getRouterComm().isFeatureSupported(26)) {
                                    AppUtil.startActivity(RouterUpdateFwActivity.this, RouterCheckFwVersionActivity.class);
                                } else {
                                    AppUtil.startActivity(RouterUpdateFwActivity.this, RouterCheckFwVersionHostAndExtActivity.class);
                                }
                            }
                        }, 2000);
                    } else {
                        // Any of these five codes counts as a finished download: a DISPLAY_STATUS
                        // with arg1 0 and arg2 100 is sent, so the normal completion path runs.
                        if (msg.arg2 == -90100 || msg.arg2 == -20571 || msg.arg2 == -20002 || msg.arg2 == -10100 || msg.arg2 == -90101) { //jump to success page
                            Message reMsg = new Message();
                            reMsg.what = DISPLAY_STATUS;
                            reMsg.arg1 = 0;
                            reMsg.arg2 = 100;
                            handler.sendMessage(reMsg);
                        } else {
                            showProgressMessage(msg.obj.toString());
                            // open download firmware list page
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppContext.getRouterComm().isFeatureSupported(26)) {
                                        AppUtil.startActivity(RouterUpdateFwActivity.this, RouterCheckFwVersionActivity.class);
                                    } else {
                                        AppUtil.startActivity(RouterUpdateFwActivity.this, RouterCheckFwVersionHostAndExtActivity.class);
                                    }
                                }
                            }, 2000);
                        }
                    }
                    break;
                case START_UPGRADE_RESULT:
                    // fetchWaitTime sends arg1 0 after storing waitSeconds. The handler clears the
                    // newFirmware flag, shows the in-progress title at 0 %, and starts the first
                    // statusPoller run. Failures sent from fetchWaitTime or startUpdateFlow carry
                    // the error text in obj and open the retry dialog.
                    if (msg.arg1 == 0) {
                        AppContext.setNewFlag(false, "newFirmware");
                        titleView.setGravity(Gravity.LEFT);
                        titleView.setText(StringRes2.device_update_firmware_doing);
                        downloadProgress = 0;
                        updateProgress(downloadProgress);
                        DelayExecutor.getInstance().execute(statusPoller);
                    } else {
                        showRetryDialog(msg.obj.toString());
                    }
                    break;
                case DISPLAY_STATUS:
                    // Sent only by statusPoller. arg1 0 means the download is under way and arg2
                    // is its percent, which updates the bar and resets the recheck counter.
                    if (msg.arg1 == 0) {
                        retryCount = 0;
                        downloadProgress = msg.arg2;
                        updateProgress(downloadProgress);
                        // The comparison uses >= so that a reported percent above 100 also
                        // completes. The next step waits 1 s and then branches on isWifiNetwork.
                        if (downloadProgress >= 100) {
                            titleView.setText(StringRes2.device_update_firmware_download_success);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isWifiNetwork) {
                                        openReconnectPage(waitSeconds);
                                    } else {
                                        // The ticker reuses this field as its seconds counter.
                                        // Without this reset the countdown would start from the
                                        // download percent: with waitSeconds 120, a count of 100
                                        // would make the first tick report 101/120*100 = 84 %.
                                        downloadProgress = 0;
                                        showWaitingMessage(StringRes2.device_update_firmware_wait_doing);
                                        DelayExecutor.getInstance().execute(progressTicker);
                                    }
                                }
                            }, 1000);
                        } else {
                            // poll again for download status
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // While the download is incomplete, the status is polled again
                                    // 100 ms after each reply.
                                    DelayExecutor.getInstance().execute(statusPoller);
                                }
                            }, 100);
                        }
                    } else {
                        // Here arg1 holds the status code from statusPoller's last branch. Its -1
                        // branch sends arg1 2, which matches none of these codes, so a -1 status
                        // always ends with the warning text and the version page.
                        if (msg.arg1 == -90100 || msg.arg1 == -20571 || msg.arg1 == -20002 || msg.arg1 == -10100 || msg.arg1 == -90101) { //jump to success page
                            Message reMsg = new Message();
                            reMsg.what = DISPLAY_STATUS;
                            reMsg.arg1 = 0;
                            reMsg.arg2 = 100;
                            handler.sendMessage(reMsg);
                        } else {
                            // statusPoller sets obj for every non-zero arg1. For example,
                            // downStatus 2 with percent -1 gives arg1 1 and the illegal-firmware
                            // text, which is shown here before the version page opens after 2 s.
                            showProgressMessage(msg.obj.toString());
                            // open download firmware list page
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppContext.getRouterComm().isFeatureSupported(26)) {
                                        AppUtil.startActivity(RouterUpdateFwActivity.this, RouterCheckFwVersionActivity.class);
                                    } else {
                                        AppUtil.startActivity(RouterUpdateFwActivity.this, RouterCheckFwVersionHostAndExtActivity.class);
                                    }
                                }
                            }, 2000);
                        }
                    }
                    break;
                case DISPLAY_PROGRESS:
                    // arg1 is either progressTicker's percentage or the fixed 100 sent by
                    // onActivityResult after the reconnect page returns.
                    if (msg.arg1 >= 100) {
                        retryCount = 0;
                        int messageResId = StringRes2.router_reboot_wifi_device_check_online;
                        // A remote login confirms the router through the cloud device list;
                        // otherwise the router is searched for on the local network. The waiting
                        // text shown matches whichever route is taken.
                        if (AppContext.isRemoteLogin()) {
                            checkDeviceOnline();
                        } else {
                            messageResId = StringRes2.router_reboot_wifi_discovering;
                            discoverRouters();
                        }
                        showWaitingMessage(messageResId);
                        AppContext.setNewFlag(false, "newFirmware");
                    } else {
                        // Below 100 %, another tick is queued. Each tick sleeps 1 s before
                        // reporting, so the countdown reaches 100 after about waitSeconds ticks.
                        DelayExecutor.getInstance().execute(progressTicker);
                    }
                    break;
                case OPEN_RESULT:
                    // Sent when the cloud lists the device with status 1, and again after every
                    // failed or non-zero WAN status reply. Each time, pollUpdateStatus runs after
                    // 2 s, so the WAN check repeats without any count until error_code 0 arrives.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pollUpdateStatus();
                        }
                    }, 2000);
                    break;
                case RECONNECT_ROUTER:
                    // The first cloud check happens with retryCount at 0, and every failure lands
                    // here. The tenth failure reports the device offline, while earlier ones
                    // recheck after 3 s, giving ten checks in total.
                    retryCount++;
                    if (retryCount == 10) {
                        Message reDiscoverMessage = new Message();
                        reDiscoverMessage.what = CHECK_DEVICE_OFFLINE;
                        reDiscoverMessage.arg1 = ONLINE_RESULT_ERROR_OFFLINE;
                        handler.sendMessage(reDiscoverMessage);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkDeviceOnline();
                            }
                        }, 3000);
                    }
                    break;
                case DISCOVER_ROUTER:
                    // Sent after a discovery error, when the phone is not on Wi-Fi, or when no
                    // discovered router matches. With maxRetryCount 10, the tenth such attempt
                    // gives up with ONLINE_RESULT_ERROR_LOCAL; earlier ones retry after 1 s.
                    retryCount++;
                    if (retryCount == maxRetryCount) {
                        Message reDiscoverMessage = new Message();
                        reDiscoverMessage.what = CHECK_DEVICE_OFFLINE;
                        reDiscoverMessage.arg1 = ONLINE_RESULT_ERROR_LOCAL;
                        handler.sendMessage(reDiscoverMessage);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                discoverRouters();
                            }
                        }, 1000);
                    }
                    break;
                case FINISH_ACTIVITY:
                    // This case does not call finish(). It compares each discovered router's MAC
                    // with the stored one: a match is saved and leads to the main page after 2 s,
                    // while no match starts another discovery round.
                    String routerMac = AppPrefs.getRouterMac(null);
                    boolean found = false;
                    // The loop does not stop at the first hit, so every matching datagram is saved
                    // in turn and the last one saved wins. A null stored MAC matches nothing, so
                    // the flow always goes back to discovery.
                    for (RouterDiscoverDatagram datagram : discoveredRouters) {
                        if (routerMac != null && StringUtil.isSame(routerMac, datagram.mac)) {
                            AppPrefs.saveRouter(datagram);
                            found = true;
                        }
                    }
                    if (found) {
                        showSuccessMessage(StringRes2.router_reboot_discover_right);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtil.gotoMainPage(RouterUpdateFwActivity.this);
                            }
                        }, 2000);
                    } else {
                        handler.sendEmptyMessage(DISCOVER_ROUTER);
                    }
                    break;
                // Reached when pollUpdateStatus gets error_code 0. The success icon and text are
                // shown, then the main page opens after 2 s.
                case CHECK_DEVICE_ONLINE:
                    showSuccessMessage(StringRes2.router_reboot_wifi_device_online);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppNavigator.goToMain(RouterUpdateFwActivity.this);
                        }
                    }, 2000);
                    break;
                case CHECK_DEVICE_OFFLINE:
                    // This text stays only if arg1 is neither offline value; both senders in this
                    // class pass one of the two.
                    int errorMessageResId = StringRes2.router_reboot_wifi_back_action_error;
                    switch (msg.arg1) {
                        case ONLINE_RESULT_ERROR_OFFLINE:
                            errorMessageResId = StringRes2.router_reboot_wifi_device_offline;
                            break;
                        case ONLINE_RESULT_ERROR_LOCAL:
                            errorMessageResId = StringRes2.router_reboot_wifi_discover_no_router;
                            break;
                        default:
                            break;
                    }
                    showErrorMessage(errorMessageResId);
                    // return to home page
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the error has been shown for 1 s, a remote login returns
                            // through enterMainPage and a local one through gotoMainPage.
                            if (AppContext.isRemoteLogin()) {
                                AppUtil.enterMainPage(RouterUpdateFwActivity.this);
                            } else {
                                AppUtil.gotoMainPage(RouterUpdateFwActivity.this);
                            }
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well; the base Handler leaves that
            // method empty.
            return false;
        }
    });

    /**
     * Runs on a DelayExecutor thread, so the one-second sleep never blocks the UI. The percentage
     * is computed before the sleep: with waitSeconds 120 and a count of 30 it gives 30/120*100 =
     * 25. If waitSeconds is 0, float division gives Infinity and the int cast gives
     * Integer.MAX_VALUE, so the first tick already reaches 100. The message is sent in finally, so
     * an interrupted sleep still reports.
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            downloadProgress++;
            msg.arg1 = (int) ((downloadProgress * 1.0f / waitSeconds) * 100);
            msg.what = DISPLAY_PROGRESS;
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Moves through three threads: the DelayExecutor starts it, the TaskExecutor makes the
     * blocking router call, and the result is decoded on the UI thread into one DISPLAY_STATUS
     * message.
     */
    Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            Runnable statusTask = new Runnable() {
                @Override
                public void run() {
                    // A status of 0 means the call succeeded, so the cloud_status values below can
                    // be read through slpGetIntValue.
                    final int status = RouterApi.getFwDownloadStatus();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status == 0) {
                                Message reMsg = new Message();
                                reMsg.what = DISPLAY_STATUS;
                                int downStatus = AppContext.getRouterComm().slpGetIntValue("cloud_status", "client_info", "fw_download_status").getIntValue();
                                int percent = AppContext.getRouterComm().slpGetIntValue("cloud_status", "client_info", "fw_download_progress").getIntValue();
                                // downStatus 0 is a failure, 1 or 3 pass the raw percent, and 2 is
                                // narrowed to 100, an illegal-firmware failure when percent is -1,
                                // or 99 otherwise. Holding that last case at 99 keeps the poll
                                // going until exactly 100 is reported.
                                if (downStatus == 0) {
                                    //download failed
                                    reMsg.arg1 = 1;
                                    reMsg.obj = StringUtil.getString(StringRes2.device_update_firmware_download_fail);
                                } else if (downStatus == 1 || downStatus == 3) {
                                    reMsg.arg1 = 0;
                                    reMsg.arg2 = percent;
                                } else if (downStatus == 2) {
                                    reMsg.arg1 = 0;
                                    if (percent == 100) {
                                        reMsg.arg2 = 100;
                                    } else if (percent == -1) {
                                        reMsg.arg1 = 1;
                                        reMsg.arg2 = 0;
                                        reMsg.obj = StringUtil.getString(StringRes2.device_update_firmware_illegal);
                                    } else {
                                        reMsg.arg2 = 99;
                                    }
                                }
                                // A downStatus outside 0 to 3 leaves arg1 and arg2 at 0, so the
                                // handler treats it as 0 % and polls again.
                                handler.sendMessage(reMsg);
                            } else if (status == -1) {
                                Message reMsg = new Message();
                                reMsg.what = DISPLAY_STATUS;
                                // A -1 status is sent with arg1 2 and the code in arg2.
                                // DISPLAY_STATUS reads arg1, so this always takes the warning and
                                // version-page path.
                                reMsg.arg1 = 2;
                                reMsg.arg2 = status;
                                reMsg.obj = StringUtil.getErrorMessage(reMsg.arg2);
                                handler.sendMessage(reMsg);
                            } else {
                                //failed
                                Message reMsg = new Message();
                                reMsg.what = DISPLAY_STATUS;
                                // Any other code travels in arg1 so that DISPLAY_STATUS can test
                                // it against its list of codes treated as finished.
                                reMsg.arg1 = status;
                                reMsg.obj = StringUtil.getErrorMessage(reMsg.arg1);
                                handler.sendMessage(reMsg);
                            }
                        }
                    });
                }
            };
            TaskExecutor.getExecutor().execute(statusTask);
        }
    };

    @Override
    protected void startUpdate() {
        showWaitingMessage(StringRes2.device_update_firmware_prepareing);
        isWifiNetwork = (AppUtil.getNetworkType() == android.net.ConnectivityManager.TYPE_WIFI);
        if (isWifiNetwork) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            bssid = wifiManager.getConnectionInfo().getBSSID();
            ssid = wifiInfo.getSSID();
            wifiNetId = wifiInfo.getNetworkId();
        }
        // On Wi-Fi, the router password for the joined network must be found first so the
        // reconnect page can rejoin. Otherwise the flow goes straight to fetching the wait time.
        if (isWifiNetwork) {
            //load wifi info and do update
            startUpdateFlow();
        } else {
            loadHostFirmwareInfo();
        }
    }

    private void startUpdateFlow() {
        // The five branches have the same shape. A background read is followed, on the UI thread,
        // by an SSID match when the result is 0, a retry dialog whose retry task reruns the same
        // read when it is -1, and otherwise handleError plus a failed START_UPGRADE_RESULT. They
        // differ only in the read call and the config sections they compare.
        switch (supportType) {
            case SUPPORT_TYPE_3:
                // The dialog is created first so the runnable can show it on a -1 result, and then
                // setRetryTask binds the runnable to it.
                final LoadingDialog2 firmwareLoadingDialog = DialogUtil.createRetryDialog(this);
                final Runnable loadWifiInfo = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWireless2g();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    String ssidConfig;
                                    ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                    // The router's 2.4 GHz SSID is compared with the phone's
                                    // possibly quoted SSID through isSameSsid. The key is taken
                                    // only on a match, so a non-matching network leaves
                                    // wifiPassword as it was.
                                    if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    // Both success and the empty-password case continue to
                                    // fetchWaitTime through loadHostFirmwareInfo.
                                    loadHostFirmwareInfo();
                                } else if (result == -1) {
                                    firmwareLoadingDialog.show();
                                } else {
                                    AppUtil.handleError(RouterUpdateFwActivity.this, result);
                                    Message msg = new Message();
                                    msg.what = START_UPGRADE_RESULT;
                                    msg.arg1 = 1; //failed
                                    msg.obj = StringUtil.getErrorMessage(result);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                firmwareLoadingDialog.setRetryTask(loadWifiInfo);
                TaskExecutor.getExecutor().execute(loadWifiInfo);
                break;
            case SUPPORT_TYPE_3_2:
                final LoadingDialog2 firmwareLoadingDialog_1 = DialogUtil.createRetryDialog(this);
                final Runnable loadWifiInfo_1 = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessDualBand();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    String ssidConfig;
                                    ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                    // The 2.4 GHz section is tried first and 5 GHz only when it
                                    // does not match, so when both bands share a name the 2.4 GHz
                                    // key is used.
                                    if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else {
                                        ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    loadHostFirmwareInfo();
                                } else if (result == -1) {
                                    firmwareLoadingDialog_1.show();
                                } else {
                                    AppUtil.handleError(RouterUpdateFwActivity.this, result);
                                    Message msg = new Message();
                                    msg.what = START_UPGRADE_RESULT;
                                    msg.arg1 = 1; //failed;
                                    msg.obj = StringUtil.getErrorMessage(result);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                firmwareLoadingDialog_1.setRetryTask(loadWifiInfo_1);
                TaskExecutor.getExecutor().execute(loadWifiInfo_1);
                break;
            case SUPPORT_TYPE_3_4:
                final LoadingDialog2 firmwareLoadingDialog_2 = DialogUtil.createRetryDialog(this);
                final Runnable loadWifiInfo_2 = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessDualBandSteering();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    String ssidConfig;
                                    // When bs_enable is 1, only the wlan_bs section is consulted;
                                    // otherwise the 2.4 GHz and then the 5 GHz sections are tried
                                    // in turn.
                                    if (AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue() == 1) {
                                        ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key").getStringValue();
                                        }
                                    } else {
                                        ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else {
                                            ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                                wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                            }
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    loadHostFirmwareInfo();
                                } else if (result == -1) {
                                    firmwareLoadingDialog_2.show();
                                } else {
                                    AppUtil.handleError(RouterUpdateFwActivity.this, result);
                                    Message msg = new Message();
                                    msg.what = START_UPGRADE_RESULT;
                                    msg.arg1 = 1; //failed
                                    msg.obj = StringUtil.getErrorMessage(result);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                firmwareLoadingDialog_2.setRetryTask(loadWifiInfo_2);
                TaskExecutor.getExecutor().execute(loadWifiInfo_2);
                break;
            case SUPPORT_TYPE_3_6:
                final LoadingDialog2 firmwareLoadingDialog_3 = DialogUtil.createRetryDialog(this);
                final Runnable loadWifiInfo_3 = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessTriBand();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    String ssidConfig;
                                    // Sections are tried in the order wlan_host_2g,
                                    // wlan_host_5g_1, wlan_host_5g_4, and the first matching SSID
                                    // supplies the key.
                                    ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                    if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else {
                                        ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                        } else {
                                            ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                                wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                            }
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    loadHostFirmwareInfo();
                                } else if (result == -1) {
                                    firmwareLoadingDialog_3.show();
                                } else {
                                    AppUtil.handleError(RouterUpdateFwActivity.this, result);
                                    Message msg = new Message();
                                    msg.what = START_UPGRADE_RESULT;
                                    msg.arg1 = 1; //failed
                                    msg.obj = StringUtil.getErrorMessage(result);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                firmwareLoadingDialog_3.setRetryTask(loadWifiInfo_3);
                TaskExecutor.getExecutor().execute(loadWifiInfo_3);
                break;
            case SUPPORT_TYPE_3_7:
                final LoadingDialog2 firmwareLoadingDialog_4 = DialogUtil.createRetryDialog(this);
                final Runnable loadWifiInfo_4 = new Runnable() {
                    @Override
                    public void run() {
                        final int result = RouterApi.getWirelessTriBandSteering();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    String ssidConfig;
                                    // Same rule as SUPPORT_TYPE_3_4: bs_enable 1 limits the search
                                    // to wlan_bs, otherwise the three tri-band sections are tried
                                    // in order.
                                    if (AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue() == 1) {
                                        ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key").getStringValue();
                                        }
                                    } else {
                                        ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue();
                                        if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else {
                                            ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue();
                                            if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                                wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                            } else {
                                                ssidConfig = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue();
                                                if (StringUtil.isSameSsid(ssidConfig, ssid, false, true)) {
                                                    wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                                }
                                            }
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    loadHostFirmwareInfo();
                                } else if (result == -1) {
                                    firmwareLoadingDialog_4.show();
                                } else {
                                    AppUtil.handleError(RouterUpdateFwActivity.this, result);
                                    Message msg = new Message();
                                    msg.what = START_UPGRADE_RESULT;
                                    msg.arg1 = 1; //failed
                                    msg.obj = StringUtil.getErrorMessage(result);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                firmwareLoadingDialog_4.setRetryTask(loadWifiInfo_4);
                TaskExecutor.getExecutor().execute(loadWifiInfo_4);
                break;
            case SUPPORT_TYPE_ERROR:
            default:
                // Reached when readSupportTypes left SUPPORT_TYPE_ERROR; the flow stops here with
                // no message sent to the handler.
                Toast.makeText(this, "Support Type Error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Request code 0 ties the result back to onActivityResult. Quotes are stripped from the SSID,
     * so a value of "\"MyNet\"" is passed as MyNet. The wait time and the captured Wi-Fi identity
     * travel as extras.
     */
    private void openReconnectPage(int waitSeconds) {
        Intent intent = null;
        intent = new Intent(this, SettingReconnectActivity.class);
        intent.putExtra("reconnect_type", 6);
        String ssidName = ssid;
        if (StringUtil.isQuoted(ssidName)) {
            ssidName = ssidName.substring(1, ssidName.length() - 1);
        }
        intent.putExtra("ssid", ssidName);
        intent.putExtra("passwd", wifiPassword);
        intent.putExtra("wifimanager_netid", wifiNetId);
        intent.putExtra("offline_time", waitSeconds);
        intent.putExtra("bssid", bssid);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any result code from the reconnect page moves the
        // flow to router confirmation, as if the countdown had reached 100 %.
        if (requestCode == 0) {
            Message msg = new Message();
            msg.what = DISPLAY_PROGRESS;
            msg.arg1 = 100;
            handler.sendMessage(msg);
        }
    }

    /**
     * The blocking wait-time request runs on the TaskExecutor and its result is handled on the UI
     * thread. On success, waitSeconds is stored before START_UPGRADE_RESULT is sent, so the later
     * countdown and reconnect page see the value. A -1 result opens the retry dialog, which reruns
     * this same request.
     */
    private void fetchWaitTime() {
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(this);
        final Runnable subTask = new Runnable() {

            @Override
            public void run() {
                final int result = RouterApi.requestWaitTime();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            Message msg = new Message();
                            msg.what = START_UPGRADE_RESULT;
                            msg.arg1 = 0;
                            waitSeconds = AppContext.getRouterComm().slpGetIntValue("cloud_config", "null", "wait_time").getIntValue();

                            handler.sendMessage(msg);
                        } else if (result == -1) {
                            loadingDialog.show();
                        } else {
                            AppUtil.handleError(RouterUpdateFwActivity.this, result);

                            Message msg = new Message();
                            msg.what = START_UPGRADE_RESULT;
                            msg.arg1 = 1; //failed
                            msg.obj = StringUtil.getErrorMessage(result);
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };

        loadingDialog.setRetryTask(subTask);
        TaskExecutor.getExecutor().execute(subTask);
    }

    /**
     * Shows resId's text with the warning icon through showStatusMessage.
     */
    private void showErrorMessage(int resId) {
        showProgressMessage(StringUtil.getString(resId));
    }

    /**
     * Activity.runOnUiThread runs at once when already on the main thread, so calls from the UI
     * runnables below hide the spinner before they continue.
     */
    private void hideLoadingIcon() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
            }
        });
    }

    /**
     * Switches the view to waiting mode: the progress bar and status icon are hidden, the spinner
     * animation restarts, and the text is centred.
     */
    private void showWaitingMessage(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (errorIcon.getVisibility() != View.GONE) {
                    errorIcon.setVisibility(View.GONE);
                }
                loadingIcon.startAnimation(loadingAnimation);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                titleView.setText(resId);
                if (loadingIcon.getVisibility() != View.VISIBLE) {
                    loadingIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Status 0 selects the check-mark icon.
     */
    private void showSuccessMessage(final int resId) {
        showStatusMessage(StringUtil.getString(resId), 0);
    }

    /**
     * Passes status 1, which shows the warning icon; used here for failure texts and unknown error
     * messages.
     */
    private void showProgressMessage(final String message) {
        showStatusMessage(message, 1);
    }

    /**
     * Hides the spinner and progress bar and shows text with an icon: 0 gives the check mark and
     * any other value the blue warning.
     */
    private void showStatusMessage(final String message, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingIcon.getVisibility() != View.GONE) {
                    hideLoadingIcon();
                }
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                titleView.setText(message);
                if (status == 0) {
                    errorIcon.setImageResource(DrawableRes2.icon_right);
                } else {
                    errorIcon.setImageResource(DrawableRes2.warning_blue);
                }
                errorIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the spinner and status icon and shows the bar at percent; ProgressBar.setProgress
     * keeps the value within the bar's range.
     */
    private void updateProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingIcon.getVisibility() != View.GONE) {
                    hideLoadingIcon();
                }
                if (errorIcon.getVisibility() != View.GONE) {
                    errorIcon.setVisibility(View.GONE);
                }
                progressBar.setProgress(percent);
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Try again reruns startUpdate from the preparing step, keeping the supportType already
     * chosen; any other button closes this screen.
     */
    private void showRetryDialog(String message) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(message);
        dialog.setButtonStyle(1);
        dialog.getLeftButton().setText(StringRes2.common_cancel);
        dialog.getRightButton().setText(StringRes2.common_try_again);
        dialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == dialog.getRightButton().getId()) {
                    RouterUpdateFwActivity.this.startUpdate();
                } else {
                    RouterUpdateFwActivity.this.finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        ToastUtil.showToast(StringRes2.device_update_firmware_wait_doing);
    }

    // cloud functions
    private void checkDeviceOnline() {
        // The cloud device list is fetched on the TaskExecutor and this device is looked up by MAC
        // on the UI thread. Status 1 replaces AppContext.currentDevice with the fresh entry and
        // starts WAN polling; any other status, a missing entry or a -1 result asks for a recheck.
        Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> keys = new ArrayList<String>();
                // A fresh key list is built from ConfigSchema.keys on every call.
                keys.addAll(Arrays.asList(ConfigSchema.keys));
                if (cloudDevices == null) {
                    cloudDevices = new ArrayList<CloudDeviceInfoBean>();
                }
                final int result = CloudApi.getDeviceList("SLP", keys, cloudDevices);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            boolean offline = true;
                            for (CloudDeviceInfoBean device : cloudDevices) {
                                if (StringUtil.isSame(device.deviceMac, AppContext.currentDevice.deviceMac)) {
                                    offline = false;
                                    if (device.status == 1) {
                                        AppContext.currentDevice = device;
                                        handler.sendEmptyMessage(OPEN_RESULT);
                                    } else {
                                        handler.sendEmptyMessage(RECONNECT_ROUTER);
                                    }
                                    break;
                                }
                            }
                            if (offline) {
                                handler.sendEmptyMessage(RECONNECT_ROUTER);
                            }
                        } else if (result == -1) {
                            handler.sendEmptyMessage(RECONNECT_ROUTER);
                        } else {
                            // When handleCloudError returns true, no message is sent, so the
                            // confirmation flow stops at this point.
                            if (!AppUtil.handleCloudError(RouterUpdateFwActivity.this, result)) {
                                handler.sendEmptyMessage(RECONNECT_ROUTER);
                            }
                        }
                    }
                });
            }
        };
        TaskExecutor.getExecutor().execute(checkTask);
    }

    // local functions
    private void discoverRouters() {
        // Discovery needs the active network to be Wi-Fi. The phone's integer IP address is
        // converted by StringUtil.intToIp and handed to RouterDiscoverApi; without Wi-Fi the
        // attempt counts as a failed DISCOVER_ROUTER round.
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int localIp = wifiInfo.getIpAddress();
            RouterDiscoverApi.discover(StringUtil.intToIp(localIp), discoverCallback);
        } else {
            handler.sendEmptyMessage(DISCOVER_ROUTER);
        }
    }

    /**
     * Both outcomes go back into the handler: an error is shown as a toast and counted as a failed
     * round, and a result list is stored for FINISH_ACTIVITY to match.
     */
    private DiscoverCallback discoverCallback = new DiscoverCallback() {

        @Override
        public void onError(TPException e) {
            ToastUtil.showToast(e.getMessage());
            handler.sendEmptyMessage(DISCOVER_ROUTER);
        }

        @Override
        public void onResult(ArrayList<RouterDiscoverDatagram> result) {
            discoveredRouters = result;
            handler.sendEmptyMessage(FINISH_ACTIVITY);
        }
    };

    /**
     * An error callback and any reply whose error_code is not 0 both send OPEN_RESULT, which tries
     * again 2 s later. Only error_code 0 moves on to CHECK_DEVICE_ONLINE.
     */
    private void pollUpdateStatus() {
        DutApi.getWanStatus(null, false, null, new ApiCallback() {

            @Override
            public void onError(TPException e) {
                Message msg = Message.obtain();
                msg.what = OPEN_RESULT;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String json) {
                RouterWanStatusRsp status = JsonParser.fromJson(json, RouterWanStatusRsp.class);
                Message msg = Message.obtain();
                if (status.error_code == 0) {
                    msg.what = CHECK_DEVICE_ONLINE;// update success;
                } else {
                    msg.what = OPEN_RESULT;
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The Wi-Fi and non-Wi-Fi paths meet here; both continue with fetchWaitTime.
     */
    private void loadHostFirmwareInfo() {
        fetchWaitTime();
    }

}
