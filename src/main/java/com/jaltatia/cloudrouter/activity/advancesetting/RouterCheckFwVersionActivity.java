/*
 * Shows the router's model, hardware version and current firmware version, and checks whether
 * newer firmware exists. startUpdate and loadDeviceInfo fill the current version, and the refresh
 * button runs startCheckFirmware. That asks the router to check, then pollActionStatus polls once
 * a second until the router reports a result, then fetchNewFirmwareInfo posts MSG_LOAD_DEVICE_INFO
 * to the handler, which either marks the current version as newest or shows the new version and
 * release log. Every router call runs on TaskExecutor and moves its result back with
 * runOnUiThread. A result of 0 is success, -1 opens an error dialog that reruns the same runnable,
 * and any other code goes to AppUtil.handleApiError with an error message. The shared
 * loadingDialog disables the refresh button while it is visible.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;
import com.jaltatia.cloudrouter.widget.TextViewItem;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;

/**
 * The activity is the loadingDialog's own show and dismiss listener, so the refresh button is off
 * whenever that dialog is on screen.
 */
public class RouterCheckFwVersionActivity extends BaseSectionActivity implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Message code for the handler: arg1 0 means the firmware is current, 1 means newer firmware
     * exists, and any other value is an error whose text is in obj.
     */
    private final static int MSG_LOAD_DEVICE_INFO = 2;

    private TextViewItem currentVersionItem;
    private TextViewItem newVersionItem;
    private TextView releaseLogView;
    private LinearLayout newVersionLayout;
    private Button updateButton;
    private Button freshButton;
    private LoadingView loadingView;
    private ErrorTryAgain errorTryAgain;
    private LoadingDialog loadingDialog;
    private TextView tvRouterName;

    /**
     * Counts consecutive busy replies in pollActionStatus. Each non-busy outcome resets it, so the
     * next check starts again from zero.
     */
    private int retryCount = 0;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
     * may touch views directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_LOAD_DEVICE_INFO:{
                    int value = msg.arg1;
                    // Appends the "newest" suffix to the version kept in the item's tag and
                    // highlights only the suffix. For example, tag "V1.2" (length 4) plus an
                    // 8-character suffix highlights the range 4 to 12. This needs
                    // setCurrentVersion to have stored the tag first.
                    if(value == 0) {
                        AppContext.setNewFlag(false, "newFirmware");
                        ToastUtil.showSuccess(StringRes2.device_update_firmware_newest_fw);
                        String append = StringUtil.getString(StringRes2.device_update_firmware_newest_append);
                        String allInfo = currentVersionItem.getTag().toString() + append;
                        currentVersionItem.getRightTextView().setText(StringUtil.highlight(allInfo, currentVersionItem.getTag().toString().length(), allInfo.length(), AppUtil.getColor(ColorRes2.main_color)));
                        newVersionLayout.setVisibility(View.GONE);
                        updateButton.setVisibility(View.GONE);
                    }else if(value == 1){
                        AppContext.setNewFlag(true, "newFirmware");
                        String version = AppContext.getRouterComm().slpGetStringValue("cloud_config", "upgrade_info", "version").getStringValue();
                        newVersionItem.setRightText(StringUtil.formatVersion(version));
                        String log = formatReleaseLog(AppContext.getRouterComm().slpGetStringValue("cloud_config", "upgrade_info", "release_log").getStringValue());
                        releaseLogView.setText(log);
                        newVersionLayout.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.VISIBLE);
                    } else {
                        errorTryAgain.setErrorText(RouterCheckFwVersionActivity.this, msg.obj.toString());
                        errorTryAgain.show();
                    }
                    // Runs after every branch, so the loading view is always hidden once a result
                    // arrives.
                    loadingView.hide();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Registered only between onResume and onPause, so pushes arrive only while the screen is in
     * front. A "newFirmware" push sets the flag and reloads the device info, not the firmware
     * check.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPushMsgBroadcastEntity entity = intent.getParcelableExtra("msg_service_extra");
            String content = entity.content;
            if (content != null && StringUtil.isEqual(content, "newFirmware")) {
                AppContext.setNewFlag(true, "newFirmware");
                startUpdate();
            }
        }
    };


    /**
     * On 0 the loading dialog stays open and pollActionStatus takes over. Only the error paths
     * close it here.
     */
    private void startCheckFirmware() {
        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(this);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = RouterApi.checkFirmware();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            pollActionStatus();
                        } else if(result == -1) {
                            // Dismissal is skipped while the activity is finishing.
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing() && !isFinishing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            errorDialog.show();
                        } else {
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing() && !isFinishing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            AppUtil.handleApiError(RouterCheckFwVersionActivity.this, result);
                            ToastUtil.showError(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        };
        // The retry task is set before the first run, so a retry from the error dialog reruns the
        // whole runnable, including showing the loading dialog again.
        errorDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }


    /**
     * Reached only after the router reports check status 4. It turns the fw_new_notify value into
     * arg1 for the handler. For example, "0" or an empty value gives 0, and "1" gives 1.
     */
    private void fetchNewFirmwareInfo() {
        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(this);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = RouterApi.getNewFirmwareStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes before the branch runs, so the error paths only need
                        // to show their own UI.
                        loadingDialog.dismiss();
                        if (result == 0) {
                            Message message = new Message();
                            message.what = MSG_LOAD_DEVICE_INFO;
                            // An empty fw_new_notify value maps to 0. Any value other than 0 is
                            // treated as an available update.
                            String notify = AppContext.getRouterComm().slpGetStringValue("cloud_config", "new_firmware", "fw_new_notify").getStringValue();
                            int newNotify = StringUtil.isEmpty(notify) ? 0 : Integer.parseInt(notify);
                            if(newNotify == 0){
                                message.arg1 = 0;
                            }else{
                                message.arg1 = 1;
                            }
                            // Queued, not handled inline, so the handler runs after this runnable
                            // returns.
                            handler.sendMessage(message);
                        }else if(result == -1){
                            errorDialog.show();
                        } else {
                            AppUtil.handleApiError(RouterCheckFwVersionActivity.this, result);
                            Message message = new Message();
                            message.what = MSG_LOAD_DEVICE_INFO;
                            // Value 2 steers the handler into its error branch, which shows the
                            // try-again view with obj as its text.
                            message.arg1 = 2;
                            message.obj = StringUtil.getErrorMessage(result);
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    // Polls the router's firmware check status, retrying up to 20 times while it is still busy
    private void pollActionStatus() {
        // Each poll builds a fresh error dialog and a fresh background task. Delayed repeats go
        // through the handler.
        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(this);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = RouterApi.getActionStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            // Status handling as coded: 1 and 6 only close the dialog, 4 fetches
                            // the result, 2 and 3 wait and poll again, and 0 and 5 show a failure
                            // or timeout. Any other value takes no case.
                            int actionStatus = AppContext.getRouterComm().slpGetIntValue("cloud_status", "check_fw_ver", "action_status").getIntValue();

                            switch (actionStatus) {
                                case 1:
                                    retryCount = 0;
                                    loadingDialog.dismiss();
                                    break;
                                case 4:
                                    retryCount = 0;
                                    fetchNewFirmwareInfo();
                                    break;
                                case 2:
                                case 3:
                                    // Each busy reply asks again 1 s later, so the router has up
                                    // to 20 more polls (about 20 s) before the timeout message is
                                    // shown.
                                    if(retryCount < 20) {
                                        retryCount++;
                                        // The delay runs on the UI thread's queue, then
                                        // pollActionStatus sends a new task to the executor.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pollActionStatus();
                                            }
                                        }, 1000);
                                    }else{
                                        // After 20 retries the poll gives up. The counter is reset
                                        // so a later refresh gets a full 20 again.
                                        loadingDialog.dismiss();
                                        retryCount = 0;
                                        ToastUtil.showError(StringRes2.bind_cloud_account_check_bind_status_timeout);
                                    }
                                    break;
                                case 0:
                                case 5:
                                    retryCount = 0;
                                    // Status 5 keeps the timeout text, and status 0 switches it to
                                    // the failed text.
                                    int retValue = StringRes2.device_update_firmware_refresh_fw_timeout;
                                    if(actionStatus == 0){
                                        retValue = StringRes2.device_update_firmware_refresh_fw_failed;
                                    }
                                    loadingDialog.dismiss();
                                    ToastUtil.showError(retValue);
                                    loadingView.show(RouterCheckFwVersionActivity.this);
                                    break;
                                case 6:
                                    retryCount = 0;
                                    loadingDialog.dismiss();
                                    break;
                            }
                        } else if (result == -1){
                            // Reset before the error dialog, so a retry from it starts counting
                            // busy replies from zero.
                            retryCount = 0;
                            loadingDialog.dismiss();
                            errorDialog.show();
                        } else {
                            retryCount = 0;
                            loadingDialog.dismiss();
                            AppUtil.handleApiError(RouterCheckFwVersionActivity.this, result);
                            ToastUtil.showError(StringUtil.getErrorMessage(result));
                            loadingView.show(RouterCheckFwVersionActivity.this);
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * The loading dialog is shown here on the calling thread, outside the runnable, so a retry
     * from the error dialog runs without showing it again.
     */
    private void loadDeviceInfo() {
        final LoadingDialog2 errorDialog = DialogUtil.createErrorDialog(this);
        loadingDialog.show();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final int result = RouterApi.requestRouterInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            // Name line is model, a space, then hardware version. For example,
                            // "X1" and "V2" give "X1 V2".
                            tvRouterName.setText(AppContext.getRouterComm().slpGetStringValue("device_info", "info", "device_model").getStringValue()
                                    .concat(" ")
                                    .concat(AppContext.getRouterComm().slpGetStringValue("device_info", "info", "hw_version").getStringValue()));
                            // setCurrentVersion keeps the formatted version as the item's tag,
                            // which the handler later uses as the base text for the "newest"
                            // suffix.
                            setCurrentVersion(StringUtil.formatVersion(AppContext.getRouterComm().slpGetStringValue("device_info", "info", "sw_version").getStringValue()));

                        } else if (result == -1) {
                            loadingView.hide();
                            errorDialog.show();
                        } else {
                            AppUtil.handleApiError(RouterCheckFwVersionActivity.this, result);
                            errorTryAgain.setErrorText(RouterCheckFwVersionActivity.this, StringUtil.getErrorMessage(result));
                            errorTryAgain.show();
                            loadingView.hide();
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * After confirmation, all of this app's notifications are cleared and the update dialog
     * fragment takes over. Its non-cancelled result triggers a fresh firmware check on the UI
     * thread.
     */
    private void showUpdateDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleRes(StringRes2.setting_update_dialog_tip_title);
        confirmDialog.setContent(StringRes2.setting_update_dialog_tip_content);
        confirmDialog.getCancelButton().setText(StringRes2.common_cancel);
        confirmDialog.getConfirmButton().setText(StringRes2.setting_update_dialog_btn_continue);
        confirmDialog.show();
        confirmDialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                if (view.getId() == confirmDialog.getConfirmButton().getId()) {
                    // This intent is never started. The upgrade itself is driven by RouterUpdateDialogFragment.
                    Intent intent = new Intent(context, RouterUpdateFwActivity.class);
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                    // runOnUiThread is used in the listener because nothing here fixes which
                    // thread calls onResult.
                    RouterUpdateDialogFragment.showUpdateDialog(RouterCheckFwVersionActivity.this, new RouterUpdateDialogFragment.OnUpdateResultListener() {
                        @Override
                        public void onResult(boolean cancelled) {
                            // Unless the reconnect dialog was cancelled, the screen checks again so
                            // it shows the router's real state.
                            if (!cancelled) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCheckFirmware();
                                    }
                                });

                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading view reports it is loading.
        if (!(loadingView != null && loadingView.isLoading())) {
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with onShow to re-enable refresh once the shared loading dialog closes.
        freshButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Must stay paired with the registration in onResume, or the receiver would be
        // unregistered without being registered.
        unregisterReceiver(pushReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only senders holding the given permission can deliver this broadcast.
        registerReceiver(pushReceiver, new IntentFilter("com.jaltatia.cloudapp.msgpush"), "com.jaltatia.permission.SEND_PUSH_MSG", null);
        super.onResume();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Blocks a second firmware check while the loading dialog is visible.
        freshButton.setEnabled(false);
    }

    /**
     * Resets the screen to the "current version only" state. The new-version section and update
     * button stay hidden until the handler shows them.
     */
    private void setCurrentVersion(String version) {
        currentVersionItem.setTag(version);
        currentVersionItem.setRightText(version);
        newVersionLayout.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        loadingView.hide();
    }

    // Turns real and escaped line breaks of the release log into plain newlines
    private String formatReleaseLog(String releaseLog) {
        if (releaseLog == null) {
            return null;
        }
        // Order matters: real CRLF goes first, then the escaped text backslash-r-backslash-n, then
        // escaped backslash-n. For example, "a\r\nb" written with literal backslashes becomes "a",
        // a newline, then "b". Replacing "\n" first would leave a stray "\r" before the newline.
        return releaseLog.replace("\r\n", "\n")
                .replace("\\r\\n", "\n")
                .replace("\\n", "\n");
    }

    @Override
    protected void startUpdate() {
        // Also called by the try-again view and the push receiver, so each of them reloads the
        // device info.
        loadDeviceInfo();
    }

    @Override
    protected void setContentLayout() {
        inflateContent(LayoutRes2.activity_cloud_check_fw_version);
    }

    @Override
    protected void setListeners() {
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog();
            }
        });
        errorTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdate();
                errorTryAgain.hide();
            }
        });
        freshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheckFirmware();
            }
        });


        // Wires the refresh-button toggling to the shared loading dialog. This needs loadingDialog
        // to exist already.
        loadingDialog.setOnShowListener(this);
        loadingDialog.setOnDismissListener(this);
    }

    @Override
    protected void setupTitleBar() {
        setTitle(StringRes2.advanced_settings_update_firmware);
        setTitleBarStyle();
        initTitleBar();
        newVersionLayout.setVisibility(View.GONE);

        // The loading dialog is created here. It must exist before setListeners attaches to it and
        // before any load or check calls show on it.
        loadingDialog = DialogUtil.createLoadingDialog(this, null);
    }

    @Override
    protected void initViews(View contentView) {

        tvRouterName = (TextView )findViewById(IdRes.tv_router_name);
        currentVersionItem = (TextViewItem) findViewById(IdRes.tvi_cloud_check_fw_version_current_version);
        newVersionItem = (TextViewItem) findViewById(IdRes.tvi_cloud_check_fw_version_new_version);
        releaseLogView = (TextView) findViewById(IdRes.tv_cloud_check_fw_version_log);
        newVersionLayout = (LinearLayout) findViewById(IdRes.layout_cloud_check_fw_version_new_version);
        updateButton = (Button) findViewById(IdRes.btn_cloud_check_fw_version_update);
        freshButton = (Button) findViewById(IdRes.btn_cloud_check_fw_version_fresh_fw);
        loadingView = (LoadingView) findViewById(IdRes.lv_cloud_check_fw_version_loading_action);
        errorTryAgain = (ErrorTryAgain) findViewById(IdRes.eta_cloud_check_fw_version_error);
    }

}
