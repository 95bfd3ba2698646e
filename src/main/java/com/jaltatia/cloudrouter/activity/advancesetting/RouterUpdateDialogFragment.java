/*
 * Drives a router firmware upgrade inside a progress dialog: it records the current Wi-Fi
 * connection, looks up that network's password from the router's wireless settings, asks the
 * router for a reboot wait time, then polls download status until it reaches 100. Blocking router
 * and cloud calls run on TaskExecutor threads and post results back through runOnUiThread into one
 * Handler, whose message codes form a state machine sharing the progress, retryCount and waitTime
 * fields. After the download a Wi-Fi client hands off to ReconnectDialogFragment with the saved
 * network details, while others count reboot ticks up to waitTime. When that count reaches 100,
 * remote logins poll the cloud device list and local logins rediscover the router by MAC, each
 * giving up after a retry limit and navigating away.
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
import android.view.animation.Animation;
import android.widget.Toast;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;
import app.core.main.json.parse.JsonParser;
import app.core.config.schema.ConfigSchema;

import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.RouterWanStatusRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog fragment whose lifecycle starts the upgrade from onViewCreated; get it through
 * showUpdateDialog or obtainInstance so an instance already added under the tag is reused rather
 * than added again.
 */
public class RouterUpdateDialogFragment extends BaseProgressDialogFragment {
    /**
     * Tag under which showUpdateDialog looks up and adds the fragment.
     */
    public static final String TAG = RouterUpdateDialogFragment.class.getSimpleName();
    /**
     * Receives the ReconnectDialogFragment's cancelled flag when that dialog is dismissed;
     * onResult is called only from showReconnectDialog, so flows that end by navigation or by an
     * error toast do not reach it.
     */
    public OnUpdateResultListener listener;
    /**
     * Callback for the end of the reconnect step; cancelled is copied from the reconnect dialog.
     */
    interface OnUpdateResultListener{
        void onResult(boolean cancelled);
    }
    public void setListener(OnUpdateResultListener listener) {
        this.listener = listener;
    }

    /**
     * Handler message codes used as msg.what; MSG_DEVICE_OFFLINE and MSG_NO_ROUTER are also reused
     * as arg1 of MSG_OFFLINE_ERROR to choose the toast text.
     */
    private final int MSG_DOWNLOAD_PROGRESS = 1;
    private final int MSG_REBOOT_PROGRESS = 2;
    private final int MSG_DOWNLOAD_STATUS = 3;
    private final int MSG_START_UPDATE = 4;
    private final int MSG_RECHECK_ONLINE = 5;
    private final int MSG_DEVICE_POLL = 6;
    private final int MSG_DISCOVER_RETRY = 7;
    private final int MSG_DISCOVER_RESULT = 8;
    private final int MSG_OFFLINE_ERROR = 9;
    private final int MSG_DEVICE_OFFLINE = 10;
    private final int MSG_NO_ROUTER = 11;
    private final int MSG_ROUTER_ONLINE = 12;

    /**
     * Shared by two phases: first the download percentage taken from status polls, then the number
     * of one-second reboot ticks counted by progressPollTask.
     */
    private int progress;
    /**
     * Reboot wait read from cloud_config wait_time in fetchWaitTime; it is the tick count that
     * makes the countdown reach 100 percent and is also passed to the reconnect dialog as
     * offline_time.
     */
    private int waitTime;
    /**
     * Counts failed cloud polls or discovery attempts; it is reset on each good download status
     * and again when the reboot countdown completes, so both online-check loops start from zero.
     */
    private int retryCount;
    /**
     * Number of failed discovery attempts after which the router is reported as not found; the
     * cloud poll uses a fixed 10 instead.
     */
    private int discoverRetryLimit = 10;
    /**
     * Key of the Wi-Fi network the phone was on, copied in findWifiPassword from the router entry
     * whose SSID matches ssid; passed to the reconnect dialog as passwd.
     */
    private String wifiPassword;
    /**
     * Set in prepareUpdate; decides whether a password lookup runs before fetchWaitTime and
     * whether a finished download opens the reconnect dialog or starts the local reboot countdown.
     */
    private boolean isWifiConnected = false;
    private boolean pendingCheck = true;
    private Animation animation;
    /**
     * Reused across cloud polls: created lazily on the worker thread, filled by
     * CloudApi.getDeviceList, then iterated on the UI thread.
     */
    private ArrayList<CloudDeviceInfoBean> cloudDevices;
    /**
     * Latest discovery results, written by discoverCallback just before it posts
     * MSG_DISCOVER_RESULT, which reads them.
     */
    private ArrayList<RouterDiscoverDatagram> discoveredRouters;

    /**
     * Connection captured in prepareUpdate so the reconnect dialog can rejoin the same network
     * after the reboot; ssid keeps WifiInfo's quoting until showReconnectDialog strips it.
     */
    private String bssid;
    private String ssid;
    private int wifiNetId;

    /**
     * Feature flags filled by detectSupportType; supportType combines them into one TYPE_ code
     * that picks the wireless query in findWifiPassword, and stays -1 on an unhandled combination,
     * which lands in that switch's default branch.
     */
    private boolean supportsSingleBand = false;
    private boolean supportsDualBand = false;
    private boolean supportsTriBand = false;
    private int supportType = -1;
    private final int TYPE_NONE = 0;
    private final int TYPE_SINGLE_BAND = 1;
    private final int TYPE_DUAL_BAND = 2;
    private final int TYPE_TRI_BAND = 3;
    private final int TYPE_QUAD_BAND = 4;

    /**
     * Bound to the looper of the thread that builds the fragment; worker tasks reach it only
     * through runOnUiThread and sendMessage, so each case below updates the dialog from that one
     * thread and the shared counters are not touched concurrently by the handler cases.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    // arg1 0 means arg2 holds a valid percentage, 1 means obj holds a failure
                    // text, and any other value means arg2 holds an error code.
                    if (msg.arg1 == 0) {
                        retryCount = 0;
                        progress = msg.arg2;
                        showUpdatingProgress(progress);
                        // At exactly 100 the download is done: a Wi-Fi client switches to the
                        // reconnect dialog, otherwise the reboot countdown starts on a worker.
                        if (progress == 100) {
                            setMessage(R.string.device_update_firmware_download_success);
                            if (isWifiConnected) {
                                dismiss();
                                showReconnectDialog(waitTime);
                            } else {
                                setMessage(R.string.device_update_firmware_wait_doing);
                                TaskExecutor.instance().execute(progressPollTask);
                            }
                        } else {
                            // Below 100 the status is queried again after one second.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TaskExecutor.instance().execute(downloadStatusTask);
                                }
                            }, 1000);
                        }
                    } else if (msg.arg1 == 1) {
                        // A failure text ends the upgrade: it is shown as a toast and the dialog
                        // closes.
                        ToastUtils.show(msg.obj.toString());
                        dismiss();
                    } else {
                        // These error codes are treated as a finished download
                        if (msg.arg2 == -90100
                                || msg.arg2 == -20571
                                || msg.arg2 == -20002
                                || msg.arg2 == -10100
                                || msg.arg2 == -90101) {
                            // Re-posted as a completed MSG_DOWNLOAD_STATUS so this path finishes
                            // through the same 100 percent handling as the status poll.
                            Message tmpMsg = new Message();
                            tmpMsg.what = MSG_DOWNLOAD_STATUS;
                            tmpMsg.arg1 = 0;
                            tmpMsg.arg2 = 100;
                            handler.sendMessage(tmpMsg);
                        } else {
                            ToastUtils.show(msg.obj.toString());
                            dismiss();
                        }
                    }
                    break;

                case MSG_REBOOT_PROGRESS:
                    // arg1 is the countdown percentage from progressPollTask, or 100 when
                    // onActivityResult forces the end; at 100 or above the countdown stops and the
                    // online check begins.
                    if (msg.arg1 >= 100) {
                        retryCount = 0;
                        int checkOnlineMsgId = R.string.router_reboot_wifi_device_check_online;
                        // Remote logins check the cloud device list, local ones rediscover the
                        // router on the Wi-Fi network; the status text is chosen to match the path
                        // taken.
                        if (AppContext.isRemoteLogin()) {
                            checkDeviceOnline();
                        } else {
                            checkOnlineMsgId = R.string.router_reboot_wifi_discovering;
                            discoverRouter();
                        }
                        setMessage(checkOnlineMsgId);
                        // Clears the stored newFirmware flag, as MSG_START_UPDATE also does when
                        // the download starts.
                        AppContext.setNewFlag(false, "newFirmware");
                    } else {
                        // Below 100 another tick is scheduled; each tick holds a TaskExecutor
                        // thread for one second in Thread.sleep.
                        TaskExecutor.instance().execute(progressPollTask);
                    }
                    break;

                case MSG_DOWNLOAD_STATUS:
                    // arg1 0 carries the percent in arg2; any non-zero arg1 falls to the error
                    // branch, where only the listed codes count as a finished download and
                    // everything else, including the 1 and 2 set by downloadStatusTask, is shown
                    // and closes the dialog.
                    if (msg.arg1 == 0) {
                        retryCount = 0;
                        progress = msg.arg2;
                        showUpdatingProgress(progress);
                        // At 100 or more the success text stays one second before the next phase;
                        // progress is reset to 0 first so the non-Wi-Fi countdown counts ticks
                        // from scratch rather than from the download percent.
                        if (progress >= 100) {
                            setMessage(R.string.device_update_firmware_download_success);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isWifiConnected) {
                                        dismiss();
                                        showReconnectDialog(waitTime);
                                    } else {
                                        progress = 0;
                                        setMessage(R.string.device_update_firmware_wait_doing);
                                        TaskExecutor.instance().execute(progressPollTask);
                                    }
                                }
                            }, 1000);
                        } else {
                            // While the download runs the status is polled again every 100 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TaskExecutor.instance().execute(downloadStatusTask);
                                }
                            }, 100);
                        }
                    } else {
                        // These error codes are treated as a finished download
                        if (msg.arg1 == -90100
                                || msg.arg1 == -20571
                                || msg.arg1 == -20002
                                || msg.arg1 == -10100
                                || msg.arg1 == -90101) {
                            // A listed error code from the status request becomes a 100 percent
                            // status, which then follows the success path above.
                            Message tmpMsg = new Message();
                            tmpMsg.what = MSG_DOWNLOAD_STATUS;
                            tmpMsg.arg1 = 0;
                            tmpMsg.arg2 = 100;
                            handler.sendMessage(tmpMsg);
                        } else {
                            ToastUtils.show(msg.obj.toString());
                            dismiss();
                        }
                    }
                    break;

                case MSG_START_UPDATE:
                    // arg1 0 means the wait time was read, so the status polling starts from 0
                    // percent; otherwise obj holds the error text and the user chooses between
                    // retry and close.
                    if (msg.arg1 == 0) {
                        AppContext.setNewFlag(false, "newFirmware");
                        setMessage(R.string.device_update_firmware_doing);
                        progress = 0;
                        showUpdatingProgress(progress);
                        TaskExecutor.instance().execute(downloadStatusTask);
                    } else {
                        showErrorDialog(msg.obj.toString());
                    }
                    break;

                case MSG_RECHECK_ONLINE:
                    // Each failed WAN check or non-zero error_code lands here and re-queries after
                    // two seconds; this loop has no retry count and stops when a check returns
                    // error_code 0.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkRouterStatus();
                        }
                    }, 2000);
                    break;

                case MSG_DEVICE_POLL:
                    // The first cloud check is made directly, and each failed result adds one
                    // here, so after the tenth failure (the first check plus nine retries three
                    // seconds apart) retryCount equals 10 and the device is reported offline.
                    retryCount++;
                    if (retryCount == 10) {
                        Message tmpMsg = new Message();
                        tmpMsg.what = MSG_OFFLINE_ERROR;
                        tmpMsg.arg1 = MSG_DEVICE_OFFLINE;
                        handler.sendMessage(tmpMsg);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkDeviceOnline();
                            }
                        }, 3000);
                    }
                    break;

                case MSG_DISCOVER_RETRY:
                    // Same scheme for discovery with discoverRetryLimit: with the default 10, the
                    // tenth failed attempt reports no router, earlier ones retry after one second.
                    retryCount++;
                    if (retryCount == discoverRetryLimit){
                        Message tmpMsg = new Message();
                        tmpMsg.what = MSG_OFFLINE_ERROR;
                        tmpMsg.arg1 = MSG_NO_ROUTER;
                        handler.sendMessage(tmpMsg);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                discoverRouter();
                            }
                        }, 1000);
                    }
                    break;

                case MSG_DISCOVER_RESULT:
                    // Compares each discovered router's MAC with the one saved in AppPrefs and
                    // saves every router that matches; with no saved MAC nothing matches and
                    // discovery keeps retrying up to the limit.
                    String routerMac = AppPrefs.getRouterMac(null);
                    boolean matched = false;
                    for (RouterDiscoverDatagram router : discoveredRouters) {
                        if (routerMac != null && StringUtil.isSame(routerMac, router.mac)) {
                            AppPrefs.saveRouter(router);
                            matched = true;
                        }
                    }
                    // On a match the success text stays two seconds before the main screen opens.
                    if (matched) {
                        setMessage(R.string.router_reboot_discover_right);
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

                case MSG_OFFLINE_ERROR:
                    // arg1 selects the toast text, and any value other than the two listed codes
                    // keeps the generic error text; after one second the dialog closes and remote
                    // logins go to the device list, local ones to the main screen.
                    int toastId = R.string.router_reboot_wifi_back_action_error;
                    switch (msg.arg1) {
                        case MSG_DEVICE_OFFLINE:
                            toastId = R.string.router_reboot_wifi_device_offline;
                            break;
                        case MSG_NO_ROUTER:
                            toastId = R.string.router_reboot_wifi_discover_no_router;
                            break;
                    }
                    ToastUtils.show(toastId);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (AppContext.isRemoteLogin()) {
                                AppNavigator.goToDeviceList(getActivity());
                            } else {
                                AppNavigator.goToMain(getActivity());
                            }
                        }
                    }, 1000);
                    break;

                case MSG_ROUTER_ONLINE:
                    // Reached from checkRouterStatus once the WAN query returns error_code 0; the
                    // online text stays two seconds before the main screen opens.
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
            // Returning false lets Handler also call its own handleMessage, which is empty because
            // Handler is not subclassed here.
            return false;
        }
    });

    /**
     * One countdown tick on a worker: adds one to progress and reports it as a percentage of
     * waitTime after a one-second sleep. Example: waitTime 90 and progress 45 give 45 * 1f / 90 *
     * 100 = 50. If waitTime is 0 the float division gives infinity, which the int cast turns into
     * Integer.MAX_VALUE, so the first tick already ends the countdown.
     */
    Runnable progressPollTask = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            progress++;
            msg.arg1 = (int) (progress * 1f / waitTime * 100);
            msg.what = MSG_REBOOT_PROGRESS;
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sending in finally keeps the tick chain going even when the sleep is
                // interrupted.
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Runs on a TaskExecutor thread and submits the blocking query as a second task; that task
     * calls RouterApi.getFwDownloadStatus, then reads fw_download_status and fw_download_progress
     * from the router communication object on the UI thread and posts MSG_DOWNLOAD_STATUS.
     */
    Runnable downloadStatusTask = new Runnable() {
        @Override
        public void run() {
            Runnable subTask = new Runnable() {
                @Override
                public void run() {
                    final int status = RouterApi.getFwDownloadStatus();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status == 0) {
                                Message msg = new Message();
                                msg.what = MSG_DOWNLOAD_STATUS;
                                int downloadStatus = AppContext.getRouterComm().slpGetIntValue("cloud_status", "client_info", "fw_download_status").getIntValue();
                                int percent = AppContext.getRouterComm().slpGetIntValue("cloud_status", "client_info", "fw_download_progress").getIntValue();
                                // Mapping: status 0 is a failure; 1 or 3 report the percent as it
                                // is; 2 with 100 is done, 2 with -1 is an illegal-firmware
                                // failure, and 2 with any other percent reports 99 so polling
                                // continues without completing. Any other status leaves arg2 at 0
                                // and polling continues.
                                if (downloadStatus == 0) {
                                    msg.arg1 = 1;
                                    msg.obj = StringUtil.getString(R.string.device_update_firmware_download_fail);
                                } else {
                                    msg.arg1 = 0;
                                    if (downloadStatus == 1 || downloadStatus == 3) {
                                        msg.arg2 = percent;
                                    } else if (downloadStatus == 2) {
                                        if (percent == 100) {
                                            msg.arg2 = 100;
                                        } else if (percent == -1) {
                                            msg.arg2 = 0;
                                            msg.arg1 = 1;
                                            msg.obj = StringUtil.getString(R.string.device_update_firmware_illegal);
                                        } else {
                                            msg.arg2 = 99;
                                        }
                                    }
                                }
                                handler.sendMessage(msg);
                            } else if (status == -1) {
                                Message msg = new Message();
                                msg.what = MSG_DOWNLOAD_STATUS;
                                msg.arg1 = 2;
                                msg.arg2 = status;
                                msg.obj = StringUtil.getErrorMessage(msg.arg2);
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = MSG_DOWNLOAD_STATUS;
                                msg.arg1 = status;
                                msg.obj = StringUtil.getErrorMessage(msg.arg1);
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            };
            TaskExecutor.instance().execute(subTask);
        }
    };

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public RouterUpdateDialogFragment() {
        super();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 0, whatever its resultCode, jumps the reboot countdown
        // straight to 100 and so starts the online check.
        if (requestCode == 0) {
            Message tmpMsg = new Message();
            tmpMsg.what = MSG_REBOOT_PROGRESS;
            tmpMsg.arg1 = 100;
            handler.sendMessage(tmpMsg);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: detectSupportType must set supportType before prepareUpdate reaches
        // findWifiPassword, which switches on it.
        setMessage(R.string.device_update_firmware_wait_doing);
        setBackPressGuard(false);
        setBackPressTip(getString(R.string.device_update_firmware_wait_doing));
        detectSupportType();
        prepareUpdate();
    }

    /**
     * Maps the three feature flags, queried by number, to a TYPE_ code: 21 with 20 gives
     * TYPE_QUAD_BAND, 21 with 19 but not 20 gives TYPE_DUAL_BAND, 20 without 21 gives
     * TYPE_TRI_BAND, 19 alone gives TYPE_SINGLE_BAND and none gives TYPE_NONE; 21 alone shows a
     * toast and leaves supportType at -1.
     */
    private void detectSupportType() {
        this.supportsSingleBand = AppContext.getRouterComm().isFeatureSupported(19);
        this.supportsDualBand = AppContext.getRouterComm().isFeatureSupported(20);
        this.supportsTriBand = AppContext.getRouterComm().isFeatureSupported(21);

        if (supportsTriBand){
            if (supportsDualBand){
                supportType = TYPE_QUAD_BAND;
            } else if (supportsSingleBand) {
                supportType = TYPE_DUAL_BAND;
            } else {
                Toast.makeText(getActivity(), "Support Type Error", Toast.LENGTH_SHORT).show();
            }
        } else if (supportsDualBand){
            supportType = TYPE_TRI_BAND;
        } else if (supportsSingleBand){
            supportType = TYPE_SINGLE_BAND;
        } else {
            supportType = TYPE_NONE;
        }
    }

    public static RouterUpdateDialogFragment newInstance() {
        return new RouterUpdateDialogFragment();
    }

    /** Shows the firmware upgrade (one per activity) and tells the listener when it ends. */
    public static RouterUpdateDialogFragment showUpdateDialog(Activity activity, OnUpdateResultListener listener) {
        // An existing fragment under TAG is reused and only gets the new listener; it is added
        // only if not yet added and the activity is not finishing, and commitAllowingStateLoss
        // lets the add go through even after the activity has saved its state.
        FragmentManager manager = activity.getFragmentManager();
        RouterUpdateDialogFragment fragment = (RouterUpdateDialogFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = newInstance();
        }
        fragment.setListener(listener);
        if (!activity.isFinishing() && !fragment.isAdded()) {
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Asks the router for the reboot wait on a worker: 0 stores wait_time and starts the download
     * through MSG_START_UPDATE, -1 shows a retry dialog that reruns the same task, and any other
     * code goes to AppUtil.handleErrorCode and then to the error dialog.
     */
    private void fetchWaitTime() {
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(getActivity());
        Runnable subTask = new Runnable() {
            public void run() {
                final int ret = RouterApi.requestWaitTime();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            Message msg = new Message();
                            msg.what = MSG_START_UPDATE;
                            msg.arg1 = 0;
                            // waitTime is assigned before the message is sent, so it is in place
                            // by the time the countdown or the reconnect dialog uses it.
                            waitTime = AppContext.getRouterComm().slpGetIntValue("cloud_config", "null", "wait_time").getIntValue();
                            handler.sendMessage(msg);
                        } else if (ret == -1) {
                            loadingDialog.show();
                        } else {
                            AppUtil.handleErrorCode(getActivity(), ret);
                            Message msg = new Message();
                            msg.what = MSG_START_UPDATE;
                            msg.arg1 = 1;
                            msg.obj = StringUtil.getErrorMessage(ret);
                            handler.sendMessage(msg);
                        }
                    }
                });

            }
        };
        // The retry dialog gets the same Runnable, so a retry repeats both the request and its
        // result handling.
        loadingDialog.setRetryTask(subTask);
        TaskExecutor.instance().execute(subTask);
    }


    /**
     * Queries the WAN status; an error callback and a non-zero error_code both schedule another
     * check through MSG_RECHECK_ONLINE, and only error_code 0 leads to MSG_ROUTER_ONLINE.
     */
    private void checkRouterStatus() {
        DutApi.getWanStatus(null, false, null, new ApiCallback() {
            @Override
            public void onError(TPException e) {
                Message msg = Message.obtain();
                msg.what = MSG_RECHECK_ONLINE;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String result) {
                RouterWanStatusRsp rsp = JsonParser.fromJson(result, RouterWanStatusRsp.class);
                Message msg = Message.obtain();
                if (rsp.error_code == 0) {
                    msg.what = MSG_ROUTER_ONLINE;
                } else {
                    msg.what = MSG_RECHECK_ONLINE;
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Searches for the router on the current Wi-Fi network.
     */
    private void discoverRouter() {
        // Discovery needs an active Wi-Fi network: the phone's IPv4 address, converted from
        // WifiInfo's int form, tells RouterDiscoverApi where to search; without Wi-Fi the attempt
        // counts as one failed try.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            @SuppressWarnings("deprecation")
            String ip = StringUtil.intToIp(wifiInfo.getIpAddress());
            RouterDiscoverApi.discover(ip, discoverCallback);
        } else {
            handler.sendEmptyMessage(MSG_DISCOVER_RETRY);
        }
    }

    /**
     * Both outcomes feed the handler: an error shows its message and counts as a failed try, a
     * result list is stored for MSG_DISCOVER_RESULT to match by MAC.
     */
    DiscoverCallback discoverCallback = new DiscoverCallback() {
        @Override
        public void onError(TPException e) {
            ToastUtils.show(e.getMessage());
            handler.sendEmptyMessage(MSG_DISCOVER_RETRY);
        }

        @Override
        public void onResult(ArrayList<RouterDiscoverDatagram> routerList) {
            discoveredRouters = routerList;
            handler.sendEmptyMessage(MSG_DISCOVER_RESULT);
        }
    };

    /**
     * Each branch runs the wireless query for its band layout on a worker, then on the UI thread
     * compares the configured SSIDs with the captured ssid through StringUtil.isSameSsid and
     * copies the matching key; a 0 result always goes on to fetchWaitTime whether or not a key
     * matched, -1 shows a retry dialog and other codes show the error dialog.
     */
    private void findWifiPassword() {
        switch (supportType){
            case TYPE_NONE:
                final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(getActivity());
                Runnable subTask = new Runnable() {
                    public void run() {
                        final int ret = RouterApi.getWireless2g();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // Only the wlan_host_2g entry is compared in this layout.
                                    if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    }
                                    // With no match wifiPassword is still null on a first run and
                                    // becomes empty before the flow continues; on a retry from the
                                    // error dialog an earlier value is kept when nothing matches
                                    // now.
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    fetchWaitTime();
                                } else if (ret == -1) {
                                    loadingDialog.show();
                                } else {
                                    AppUtil.handleErrorCode(getActivity(), ret);
                                    Message msg = new Message();
                                    msg.what = MSG_START_UPDATE;
                                    msg.arg1 = 1;
                                    msg.obj = StringUtil.getErrorMessage(ret);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                loadingDialog.setRetryTask(subTask);
                TaskExecutor.instance().execute(subTask);
                break;
            case TYPE_SINGLE_BAND:
                final LoadingDialog2 loadingDialog2 = DialogUtil.createRetryDialog(getActivity());
                Runnable subTask2 = new Runnable() {
                    public void run() {
                        final int ret = RouterApi.getWirelessDualBand();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // wlan_host_2g is tried before wlan_host_5g, so when both
                                    // carry the same SSID the wlan_host_2g key is used.
                                    if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    fetchWaitTime();
                                } else if (ret == -1) {
                                    loadingDialog2.show();
                                } else {
                                    AppUtil.handleErrorCode(getActivity(), ret);
                                    Message msg = new Message();
                                    msg.what = MSG_START_UPDATE;
                                    msg.arg1 = 1;
                                    msg.obj = StringUtil.getErrorMessage(ret);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                loadingDialog2.setRetryTask(subTask2);
                TaskExecutor.instance().execute(subTask2);
                break;
            case TYPE_DUAL_BAND:
                final LoadingDialog2 loadingDialog3 = DialogUtil.createRetryDialog(getActivity());
                Runnable subTask3 = new Runnable() {
                    public void run() {
                        final int ret = RouterApi.getWirelessDualBandSteering();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // With bs_enable 1 only the wlan_bs entry is compared;
                                    // otherwise the separate wlan_host_2g and wlan_host_5g entries
                                    // are tried in that order.
                                    if (AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue() == 1) {
                                        if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue(), ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key").getStringValue();
                                        }
                                    } else {
                                        if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                        } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "ssid").getStringValue(), ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g", "key").getStringValue();
                                        }
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    fetchWaitTime();
                                } else if (ret == -1) {
                                    loadingDialog3.show();
                                } else {
                                    AppUtil.handleErrorCode(getActivity(), ret);
                                    Message msg = new Message();
                                    msg.what = MSG_START_UPDATE;
                                    msg.arg1 = 1;
                                    msg.obj = StringUtil.getErrorMessage(ret);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                loadingDialog3.setRetryTask(subTask3);
                TaskExecutor.instance().execute(subTask3);
                break;
            case TYPE_TRI_BAND:
                final LoadingDialog2 loadingDialog4 = DialogUtil.createRetryDialog(getActivity());
                Runnable subTask4 = new Runnable() {
                    public void run() {
                        final int ret = RouterApi.getWirelessTriBand();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // Tries wlan_host_2g, wlan_host_5g_1 and wlan_host_5g_4 in
                                    // that order and takes the first key whose SSID matches.
                                    if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                    } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    fetchWaitTime();
                                } else if (ret == -1) {
                                    loadingDialog4.show();
                                } else {
                                    AppUtil.handleErrorCode(getActivity(), ret);
                                    Message msg = new Message();
                                    msg.what = MSG_START_UPDATE;
                                    msg.arg1 = 1;
                                    msg.obj = StringUtil.getErrorMessage(ret);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                loadingDialog4.setRetryTask(subTask4);
                TaskExecutor.instance().execute(subTask4);
                break;
            case TYPE_QUAD_BAND:
                final LoadingDialog2 loadingDialog5 = DialogUtil.createRetryDialog(getActivity());
                Runnable subTask5 = new Runnable() {
                    public void run() {
                        final int ret = RouterApi.getWirelessTriBandSteering();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // With bs_enable 1 only wlan_bs is compared; otherwise the
                                    // three host entries are tried in the same order as the
                                    // TYPE_TRI_BAND branch.
                                    if (AppContext.getRouterComm().slpGetIntValue("wireless", "wlan_bs", "bs_enable").getIntValue() == 1) {
                                        if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "ssid").getStringValue(), ssid, false, true)) {
                                            wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_bs", "key").getStringValue();
                                        }
                                    } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_2g", "key").getStringValue();
                                    } else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_1", "key").getStringValue();
                                    }else if (StringUtil.isSameSsid(AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "ssid").getStringValue(), ssid, false, true)) {
                                        wifiPassword = AppContext.getRouterComm().slpGetStringValue("wireless", "wlan_host_5g_4", "key").getStringValue();
                                    }
                                    if (wifiPassword == null) {
                                        wifiPassword = "";
                                    }
                                    fetchWaitTime();
                                } else if (ret == -1) {
                                    loadingDialog5.show();
                                } else {
                                    AppUtil.handleErrorCode(getActivity(), ret);
                                    Message msg = new Message();
                                    msg.what = MSG_START_UPDATE;
                                    msg.arg1 = 1;
                                    msg.obj = StringUtil.getErrorMessage(ret);
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                };
                loadingDialog5.setRetryTask(subTask5);
                TaskExecutor.instance().execute(subTask5);
                break;
            // Reached when supportType is still -1; no request is made, so nothing moves the flow
            // past the preparing text.
            default:
                Toast.makeText(getActivity(), "Support Type Error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Offers retry or close: the positive button reruns prepareUpdate from the start, including
     * the Wi-Fi capture and password lookup, and any other button closes this fragment as well as
     * the dialog.
     */
    private void showErrorDialog(String msg) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setContent(msg);
        dialog.setButtonMode(1);
        dialog.getNegativeButton().setText(R.string.common_cancel);
        dialog.getPositiveButton().setText(R.string.common_try_again);
        dialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == dialog.getPositiveButton().getId()) {
                    prepareUpdate();
                } else {
                    RouterUpdateDialogFragment.this.dismiss();
                }
            }
        });
        dialog.show();
    }



    /**
     * Opens ReconnectDialogFragment with the captured network details and the reboot wait as
     * offline_time; when that dialog is dismissed, its cancelled flag is passed to the listener if
     * one is set.
     */
    private void showReconnectDialog(int offlineTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("reconnect_type", 6);
        String ssid = this.ssid;
        // WifiInfo reports plain-text SSIDs wrapped in double quotes, so the quotes are removed
        // before the name is passed on; for example a quoted Home becomes Home. The field itself
        // keeps the quotes.
        if (StringUtil.isQuoted(ssid)) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        bundle.putString("ssid", ssid);
        bundle.putString("passwd", wifiPassword);
        bundle.putInt("wifimanager_netid", wifiNetId);
        bundle.putInt("offline_time", offlineTime);
        bundle.putString("bssid", bssid);
        final ReconnectDialogFragment dialog = ReconnectDialogFragment.showReconnectDialog(getActivity(), ReconnectDialogFragment.TAG, bundle);
        dialog.setDismissListener(new BaseProgressDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                OnUpdateResultListener listener = RouterUpdateDialogFragment.this.listener;
                if (listener != null) {
                    listener.onResult(dialog.cancelled);
                }
            }
        });

    }

    /**
     * Entry point for the first run and for the error dialog's retry: it re-reads the network
     * type, captures bssid, ssid and network id when on Wi-Fi, then either looks up the Wi-Fi
     * password first or goes straight to fetchWaitTime.
     */
    protected void prepareUpdate() {
        setMessage(R.string.device_update_firmware_prepareing);
        isWifiConnected = (AppUtil.getNetworkType() == ConnectivityManager.TYPE_WIFI);
        if (isWifiConnected) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            bssid = wifiManager.getConnectionInfo().getBSSID();
            ssid = wifiInfo.getSSID();
            wifiNetId = wifiInfo.getNetworkId();
        }
        if (isWifiConnected) {
            findWifiPassword();
        } else {
            fetchWaitTime();
        }
    }

    /**
     * Formats the given download percent into the updating message text.
     */
    private void showUpdatingProgress(int progress) {
        setMessage(String.format(getString(R.string.device_update_firmware_updating), progress));
    }

    /**
     * Like showUpdateDialog but with a caller-chosen tag and without setting a listener, so an
     * instance added this way reports no result unless setListener is called.
     */
    public static RouterUpdateDialogFragment obtainInstance(Activity activity, String tag) {
        FragmentManager fm = activity.getFragmentManager();
        RouterUpdateDialogFragment dialog = (RouterUpdateDialogFragment) fm.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = newInstance();
        }
        if (!activity.isFinishing() && !dialog.isAdded()) {
            fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
        return dialog;
    }

    /**
     * Fetches the cloud device list on a worker and looks for AppContext.currentDevice by MAC on
     * the UI thread. Status 1 stores the fresh entry and moves on to the WAN check; an offline
     * entry, a missing entry, a -1 result or an error that AppUtil.handleCloudError does not
     * handle each count as one failed poll, while a handled error stops polling.
     */
    private void checkDeviceOnline() {
        Runnable subTask = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> cloudDeviceTypes = new ArrayList<String>();
                cloudDeviceTypes.addAll(Arrays.asList(ConfigSchema.DEVICE_PARAMS));
                // The list is created once and handed to every later poll for filling.
                if (cloudDevices == null) {
                    cloudDevices = new ArrayList<CloudDeviceInfoBean>();
                }
                final int ret = CloudApi.getDeviceList("SLP", cloudDeviceTypes, cloudDevices);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            boolean sendSubMsg = true;
                            for (CloudDeviceInfoBean device : cloudDevices) {
                                // The device is matched by MAC against
                                // AppContext.currentDevice, which is replaced by the fresh
                                // entry once it is online.
                                if (StringUtil.isSame(device.deviceMac, AppContext.currentDevice.deviceMac)) {
                                    sendSubMsg = false;
                                    if (device.status == 1) {
                                        AppContext.currentDevice = device;
                                        handler.sendEmptyMessage(MSG_RECHECK_ONLINE);
                                    } else {
                                        handler.sendEmptyMessage(MSG_DEVICE_POLL);
                                    }
                                    break;
                                }
                            }
                            // No entry with the current device's MAC is treated like an offline
                            // device and counts as a failed poll.
                            if (sendSubMsg) {
                                handler.sendEmptyMessage(MSG_DEVICE_POLL);
                            }
                        } else if (ret == -1) {
                            handler.sendEmptyMessage(MSG_DEVICE_POLL);
                        } else {
                            // handleCloudError returning true means the error was dealt with
                            // there, so no further poll is scheduled and the flow stops here.
                            if (!AppUtil.handleCloudError(getActivity(), ret)) {
                                handler.sendEmptyMessage(MSG_DEVICE_POLL);
                            }
                        }
                    }
                });
            }
        };
        TaskExecutor.instance().execute(subTask);
    }
}
