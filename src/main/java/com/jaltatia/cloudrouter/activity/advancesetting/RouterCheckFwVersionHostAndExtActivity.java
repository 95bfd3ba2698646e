/*
 * Shows firmware state for a host router and its extenders in one list, and lets the user check
 * for new firmware and start upgrades. Each router call is handed to TaskExecutor, and its result
 * comes back through runOnUiThread, so UI work and the shared fields are touched from posted
 * runnables. Loading runs in order: loadData, then host info, then the extender list; a check runs
 * checkUpdateAvailable, pollUpdateStatus, fetchFwNotifyState and handler message 2. Adapter row 0
 * is always the host and extender i sits at row i + 1. Update-all upgrades ready extenders first,
 * and the last one may then start the host upgrade.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ErrorTryAgain;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.LoadingView;

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;
import app.common.base.ui.adapter.FirmwareListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RouterCheckFwVersionHostAndExtActivity extends BaseSectionActivity implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Retry counter for extender version-check polls; one counter is shared by the polls of every
     * extender and is reset to 0 on each terminal state.
     */
    int extPollCount = 0;
    /**
     * Stays true until handler message 2 reports arg1 0 or 1; while true, refreshList disables row
     * update buttons and hides update-all.
     */
    private boolean firstLoad = true;
    /**
     * Set by loadData after its first call; once true, host reloads show a modal progress dialog
     * around the request.
     */
    private boolean hostUpdating = false;
    /**
     * Retry counter for the host check-status poll, capped at 60 passes and reset on every
     * terminal state.
     */
    private int pollCount = 0;

    /**
     * Backs the list with the host bean at position 0 followed by extBeans.
     */
    private FirmwareListAdapter adapter;

    /**
     * Shown with an error text when the host info load or the notify-state read fails; its click
     * reloads everything.
     */
    private ErrorTryAgain errorTryAgain;

    /**
     * Replaced as a whole by RouterApi.getExtBeans() each time the extender list loads with 0;
     * task positions index into this list.
     */
    ArrayList<WifiSonBean> extBeans = new ArrayList<>();

    /**
     * Set from RouterApi.getHostBean() when the host info load returns 0; refreshList leaves out
     * the host row while this is null.
     */
    private WifiSonBean hostBean;

    private ListView listView;

    /**
     * Full-screen loading state; while it reports loading, onBackPressed does not finish the
     * activity.
     */
    LoadingView loadingView;

    /**
     * Shown while host and extender checks or extender upgrades run; its show and dismiss toggle
     * the update buttons through onShow and onDismiss.
     */
    LoadingDialog progressDialog;

    /**
     * Holds the changing status message of an extender upgrade while status tasks repeat.
     */
    LoadingDialog tipDialog;

    private Button updateButton;

    /**
     * Broadcast receiver for app-level push messages (e.g. firmware update)
     */
    private BroadcastReceiver fwPushReceiver = new BroadcastReceiver() {
        // Reacts only to push messages whose type is "newFirmware"; a null type or any other type
        // is ignored.
        public void onReceive(Context context, Intent intent) {
            AppPushMsgBroadcastEntity pushMsgReuslt = intent.getParcelableExtra("msg_service_extra");
            String type = pushMsgReuslt.msgType;
            // Marks the global new-firmware flag before reloading, so other screens reading the
            // flag see it even if the reload fails.
            if (type != null && StringUtil.isEqual(type, "newFirmware")) {
                AppContext.setNewFlag(true, "newFirmware");
                // need to update firmware information
                loadData();
            }
        }
    };

    /**
     * Handles the new firmware notify result on the main thread
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        // Bound to the looper of the thread that creates the activity, so the delayed polls posted
        // through it also run there.
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 2 is handled, as sent by fetchFwNotifyState: arg1 0 means no new
            // firmware, 1 means new firmware, and 2 carries an error text in obj.
            switch (msg.what) {
                case 2: {
                    String fwToggleStat = AppContext.getRouterComm().slpGetStringValue("cloud_config",
                            "new_firmware",
                            "fw_new_notify").getStringValue();
                    // An empty value maps to 0, otherwise the value is parsed; a "1" here makes
                    // the host count as ready, which refreshList uses to show update-all.
                    hostBean.updateStatus = TextUtils.isEmpty(fwToggleStat) ? 0 : Integer.parseInt(fwToggleStat);
                    if (msg.arg1 == 0) {
                        //no new firmware, make sure false, update ui
                        AppContext.setNewFlag(false, "newFirmware");
                        ToastUtil.show(StringRes2.device_update_firmware_newest_fw);
                    } else if (msg.arg1 == 1) {
                        //new firmware, make sure true, store the upgrade info
                        AppContext.setNewFlag(true, "newFirmware");
                        hostBean.newest_fw_version = AppContext.getRouterComm().slpGetStringValue("cloud_config", "upgrade_info", "version").getStringValue();
                        hostBean.hw_version = AppContext.getRouterComm().slpGetStringValue("device_info", "info", "hw_version").getStringValue();
                        // Line breaks are normalized in this order: real CRLF, then the escaped
                        // text \r\n, then escaped \n; for example the escaped text a\r\nb becomes
                        // a, newline, b. Replacing \n first would leave a stray \r.
                        hostBean.updateLog = AppContext.getRouterComm().slpGetStringValue("cloud_config", "upgrade_info", "release_log").getStringValue()
                                .replace("\r\n", "\n")
                                .replace("\\r\\n", "\n")
                                .replace("\\n", "\n");
                    } else {
                        // Error path: firstLoad stays true, so update buttons stay disabled and
                        // the extender list is not loaded from here.
                        errorTryAgain.setErrorText(RouterCheckFwVersionHostAndExtActivity.this, msg.obj.toString());
                        errorTryAgain.show();
                    }
                    loadingView.hide();
                    // refreshList runs before firstLoad is cleared, so row buttons stay disabled
                    // in this refresh and are enabled by the refresh that follows a successful
                    // extender list load.
                    refreshList();
                    if (msg.arg1 == 0 || msg.arg1 == 1) {
                        if (firstLoad) {
                            firstLoad = false;
                            // Only the first successful result loads the extender list; later
                            // checks only refresh the existing rows.
                            loadExtFirmwareList();
                        }
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run too, and this Handler does
            // not override it.
            return false;
        }
    });

    /**
     * Poll the router firmware check status
     */
    private void pollUpdateStatus() {
        // Each pass makes one status request and, when the check is still in progress, queues
        // another pass 1 s later, so 60 retries give the router about a minute.
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                // 0 means the router answered and the status fields can be read; -1 gets the
                // no-echo toast; any other code goes to AppUtil.handleError.
                final int statusOp = RouterApi.getActionStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (statusOp == 0) {
                            // State 0 or 5 ends with a failed view, 1 or 6 stops quietly, 2 or 3
                            // polls again, and 4 goes on to read the notify state.
                            int state = AppContext.getRouterComm().slpGetIntValue("cloud_status", "check_fw_ver",
                                    "action_status").getIntValue();
                            switch (state) {
                                case 0:
                                case 5:
                                    // The failed message is chosen per state: 0 gives the
                                    // refresh-failed text, 5 keeps the timeout text.
                                    RouterCheckFwVersionHostAndExtActivity.this.pollCount = 0;
                                    int errMsg = StringRes2.device_update_firmware_refresh_fw_timeout;
                                    if (state == 0) {
                                        errMsg = StringRes2.device_update_firmware_refresh_fw_failed;
                                    }
                                    // Host paths close the shared progress dialog only when there
                                    // are no extenders; otherwise the extender tasks close it.
                                    dismissProgressIfEmpty();
                                    ToastUtil.showToast(errMsg);
                                    loadingView.showFailed(RouterCheckFwVersionHostAndExtActivity.this);
                                    break;
                                case 1:
                                case 6:
                                    pollCount = 0;
                                    dismissProgressIfEmpty();
                                    break;
                                case 2:
                                case 3:
                                    // pollCount 0 through 59 each allow one more pass, so at most
                                    // 60 re-polls are queued; the pass that sees 60 gives the
                                    // timeout toast.
                                    if (pollCount < 60) {
                                        pollCount++;
                                        // The delay is posted on messageHandler, and
                                        // pollUpdateStatus then hands the next request back to
                                        // TaskExecutor.
                                        messageHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pollUpdateStatus();
                                            }
                                        }, 1000);
                                    } else {
                                        pollCount = 0;
                                        ToastUtil.showToast(StringRes2.device_update_firmware_refresh_fw_timeout);
                                        dismissProgressIfEmpty();
                                    }
                                    break;
                                case 4:
                                    pollCount = 0;
                                    dismissProgressIfEmpty();
                                    // State 4 ends polling and reads fw_new_notify, which leads to
                                    // handler message 2.
                                    fetchFwNotifyState();
                                    break;
                            }
                        } else if (statusOp == -1) {
                            pollCount = 0;
                            ToastUtil.showToast(StringRes2.wan_link_code_noecho);
                            dismissProgressIfEmpty();
                        } else {
                            pollCount = 0;
                            dismissProgressIfEmpty();
                            // handleError runs before the toast and failed view, the same order
                            // used by the other error branches.
                            AppUtil.handleError(RouterCheckFwVersionHostAndExtActivity.this, statusOp);
                            ToastUtil.showToast(StringUtil.getErrorMessage(statusOp));
                            loadingView.showFailed(RouterCheckFwVersionHostAndExtActivity.this);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(taskRun);
    }

    /**
     * Load the host firmware info
     */
    private void loadHostFirmwareInfo() {
        // Read here before loadData sets hostUpdating, while the checks inside the posted UI
        // runnables are read later.
        if (!hostUpdating) {
            loadingView.show(RouterCheckFwVersionHostAndExtActivity.this, StringRes2.device_update_firmware_refresh_fw_doing);
        }
        // Both dialogs are new on each call, so a retry from one load does not share dialogs with
        // another load.
        final LoadingDialog finalProgressDialog = DialogUtil.createLoadingDialog(this, null);
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hostUpdating) {
                            finalProgressDialog.show();
                        }
                    }
                });
                // Host info is stored by RouterApi and read back with getHostBean only on a 0
                // result.
                final int ret = RouterApi.loadHostFwInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hostUpdating) {
                            finalProgressDialog.dismiss();
                        }
                        loadingView.hide();
                        if (ret == 0) {
                            hostBean = RouterApi.getHostBean();
                            // A successful host load always goes on to the extender list, so the
                            // two loads run in this order.
                            loadExtFirmwareList();
                        } else if (ret == -1) {
                            loadingView.hide();
                            // On -1 the retry dialog reruns this same runnable, set just below,
                            // which repeats the progress show and the load.
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(RouterCheckFwVersionHostAndExtActivity.this, ret);
                            errorTryAgain.setErrorText(RouterCheckFwVersionHostAndExtActivity.this, StringUtil.getErrorMessage(ret));
                            errorTryAgain.show();
                            loadingView.hide();
                        }
                    }
                });
            }
        };
        // The retry task must be set before execution, since the -1 branch can show the dialog
        // once the first attempt ends.
        retryDialog.setRetryTask(taskRun);
        TaskExecutor.getInstance().execute(taskRun);
    }


    /**
     * Load the extender firmware list
     */
    final void loadExtFirmwareList() {
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                final int ret = RouterApi.loadExtFwList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            // Only a 0 result replaces extBeans; on -1 or an error the old list
                            // and rows stay as they were.
                            extBeans = RouterApi.getExtBeans();
                            refreshList();
                        } else if (ret == -1) {
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(RouterCheckFwVersionHostAndExtActivity.this, ret);
                            ToastUtil.showToast(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(taskRun);
        TaskExecutor.getInstance().execute(taskRun);
    }

    private void refreshList() {
        // A fresh list is built each time, so the adapter never holds the extBeans list itself.
        List<WifiSonBean> dataList = new ArrayList<>();

        if (hostBean != null) {
            dataList.add(0, hostBean);
        }
        if (extBeans != null) {
            dataList.addAll(extBeans);
        }
        // Row update buttons are enabled only after the first successful notify check has cleared
        // firstLoad.
        adapter.setUpdateEnabled(!firstLoad);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        // The listener is set again on each refresh; row 0 starts the host upgrade and row p
        // upgrades extender p - 1.
        adapter.setOnUpdateClickListener(new FirmwareListAdapter.OnUpdateClickListener() {
            @Override
            public void onUpdateClick(int position) {
                // the host is the first row, the extenders follow
                if (position > 0) {
                    updateExtDevice(position - 1, false);
                } else {
                    startHostUpdate();
                }
            }
        });
        // Any row at status 1, host or extender, counts as ready; for example host 0 with one
        // extender at 1 makes update-all visible once firstLoad is false.
        boolean anyInQueue = false;
        for (WifiSonBean bean : dataList) {
            if (bean.updateStatus == 1) {
                anyInQueue = true;
            }
        }
        getTitleRightView().setText(StringRes2.update_all);
        getTitleRightView().setVisibility(!firstLoad && anyInQueue ? View.VISIBLE : View.GONE);
    }

    /**
     * Start the host upgrades
     */
    private void startHostUpdate() {
        ((WifiSonBean) adapter.getData().get(0)).updateStatus = 2;
        // The host row was just set to 2, the same value ShowProgressRunnable gives an extender
        // whose upgrade starts.
        adapter.notifyDataSetChanged();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationManager.cancelAll removes every notification this app has shown before the
        // upgrade dialog opens.
        manager.cancelAll();
        // The boolean result is not read; either outcome resets the host row to 0 and navigates to
        // the main screen.
        RouterUpdateDialogFragment.showUpdateDialog(this, new RouterUpdateDialogFragment.OnUpdateResultListener() {
            @Override
            public void onResult(boolean result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((WifiSonBean) adapter.getData().get(0)).updateStatus = 0;
                        adapter.notifyDataSetChanged();
                        AppNavigator.goToMain(RouterCheckFwVersionHostAndExtActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading view is busy; the title left button routes here too,
        // so it follows the same rule.
        if (loadingView == null || !loadingView.isLoading()) {
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialv) {
        // Called for both progressDialog and tipDialog, so dismissing either one re-enables the
        // buttons even if the other is still showing.
        updateButton.setEnabled(true);
        getTitleRightView().setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so push messages are handled only while the
        // activity is in the foreground.
        unregisterReceiver(fwPushReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The permission string limits delivery to senders that hold it, and only this action
        // string is accepted.
        registerReceiver(fwPushReceiver, new IntentFilter("com.jaltatia.cloudapp.msgpush"),
                "com.jaltatia.permission.SEND_PUSH_MSG", null);
        super.onResume();
    }

    @Override
    public void onShow(DialogInterface dialv) {
        // Disables the check button and update-all while any of the two dialogs is showing, so a
        // new check or upgrade cannot start over a running one.
        updateButton.setEnabled(false);
        getTitleRightView().setEnabled(false);
    }

    /**
     * Poll a firmware operation on an extender
     *
     * @param position index for the extender
     */
    final void pollExtFwStatus(int position) {
        // A new task is made for each poll; the position is used only to decide whether this
        // extender closes the progress dialog.
        FwStatusPollTask pollTask = new FwStatusPollTask(this, position);
        TaskExecutor.getInstance().execute(pollTask);
    }

    /**
     * Start the router firmware check
     */
    private void checkUpdateAvailable() {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                // A 0 result only means the check started; the outcome is learned by polling.
                final int statusOp = RouterApi.checkFirmware();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (statusOp == 0) {
                            //success to check firmware status,set the polling
                            pollUpdateStatus();
                        } else if (statusOp == -1) {
                            ToastUtil.showToast(StringRes2.wan_link_code_noecho);
                            dismissProgressIfEmpty();
                        } else {
                            dismissProgressIfEmpty();
                            AppUtil.handleError(RouterCheckFwVersionHostAndExtActivity.this, statusOp);
                            ToastUtil.showToast(StringUtil.getErrorMessage(statusOp));
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(taskRun);
    }

    /**
     * With no extenders no extender task will close the progress dialog, so host paths must close
     * it.
     */
    private void dismissProgressIfEmpty() {
        if (extBeans == null || extBeans.size() == 0) {
            progressDialog.dismiss();
        }
    }

    private void fetchFwNotifyState() {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                // A 0 result means fw_new_notify can be read; results reach the UI only through
                // the handler.
                final int statusOp = RouterApi.getNewFirmwareStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressIfEmpty();
                        if (statusOp == 0) {
                            Message msg = new Message();
                            msg.what = 2;
                            // Like the handler, an empty notify value maps to 0.
                            String notify = AppContext.getRouterComm().slpGetStringValue("cloud_config",
                                    "new_firmware", "fw_new_notify").getStringValue();
                            int result = TextUtils.isEmpty(notify) ? 0 : Integer.parseInt(notify);
                            // Any nonzero value maps to arg1 1; for example "3" is treated as new
                            // firmware, like "1".
                            if (result == 0) {
                                msg.arg1 = 0;
                            } else {
                                msg.arg1 = 1;
                            }
                            // The message is queued, so handleMessage runs after this runnable
                            // returns.
                            messageHandler.sendMessage(msg);
                        } else if (statusOp == -1) {
                            // No message is sent on -1, so firstLoad and the list stay unchanged.
                            ToastUtil.showToast(StringRes2.wan_link_code_noecho);
                        } else {
                            AppUtil.handleError(RouterCheckFwVersionHostAndExtActivity.this, statusOp);
                            Message msg = new Message();
                            msg.what = 2;
                            // arg1 2 selects the handler branch that shows errorTryAgain with the
                            // text in obj.
                            msg.arg1 = 2;
                            msg.obj = StringUtil.getErrorMessage(statusOp);
                            messageHandler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(taskRun);
    }

    @Override
    protected void loadData() {
        // The host load starts before the flag is set; every later call, such as from the push
        // receiver or errorTryAgain, runs with hostUpdating true.
        loadHostFirmwareInfo();
        hostUpdating = true;
    }

    @Override
    protected void initContentView() {
        // The layout must provide the four views looked up in findViews.
        setContentLayout(LayoutRes2.activity_cloud_check_fw_version_host_and_ext);
    }

    @Override
    protected void initListeners() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Update-all collects extenders at status 1 and upgrades them, deferring the host upgrade
        // to the last one.
        getTitleRightView().setOnClickListener(new View.OnClickListener() {
            //update all
            @Override
            public void onClick(View view) {
                List<WifiSonBean> readyList = new ArrayList<>();
                for (WifiSonBean bean : extBeans) {
                    if (bean.updateStatus == 1) {
                        readyList.add(bean);
                    }
                }
                // The host is started directly only when no extender is ready; otherwise
                // maybeStartHostUpdate starts it after the last extender.
                if (readyList.isEmpty() && hostBean.updateStatus == 1) {
                    startHostUpdate();
                } else {
                    // For example extBeans [A at 1, B at 0, C at 1] gives updateExtDevice(0,
                    // false) and updateExtDevice(2, true); the host can start only after C, since
                    // 2 equals size - 1.
                    for (int i = 0; i < readyList.size(); i++) {
                        // The index passed is the ready extender's position in extBeans, which is
                        // what updateExtDevice expects.
                        updateExtDevice(extBeans.indexOf(readyList.get(i)), readyList.size() - 1 == i);
                    }
                }
            }
        });
        // Retry reloads host info, which also reloads the extender list on success.
        errorTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
                errorTryAgain.hide();
            }
        });
        // Both dialogs report to this activity's onShow and onDismiss, which toggle the buttons.
        progressDialog.setOnShowListener(this);
        progressDialog.setOnDismissListener(this);
        tipDialog.setOnShowListener(this);
        tipDialog.setOnDismissListener(this);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until the host check or the extender checks close
                // it through dismissProgressIfEmpty or dismissIfLastExt.
                progressDialog.show();
                // check the host firmware
                checkUpdateAvailable();
                // start the firmware check of each extender
                for (int i = 0; i < extBeans.size(); i++) {
                    // The version check of each extender starts at once, so these polls run side
                    // by side and share extPollCount.
                    startExtFwUpdate(i);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        setTitle(StringRes2.advanced_settings_update_firmware);
        initTitleBar();
        showTitleRight();
        // Both dialogs are built here and initListeners attaches listeners to them, so they must
        // exist before that call.
        progressDialog = DialogUtil.createLoadingDialog(this, null);
        tipDialog = LoadingDialog.create(this, true);
        adapter = new FirmwareListAdapter(this);
        // listView comes from findViews, so the views must be found before this runs.
        listView.setAdapter(adapter);
    }

    /**
     * Start the firmware version check of an extender
     *
     * @param position the extender position
     */
    private void startExtFwUpdate(final int position) {
        // The task reads its bean from extBeans in its constructor, on the calling thread.
        WifiSonStartUpdateTask startTask = new WifiSonStartUpdateTask(this, position);
        TaskExecutor.getInstance().execute(startTask);
    }

    /**
     * Dismiss the progress if there is no more ext OP
     *
     * @param i current queue position of ext ops
     */
    final void dismissIfLastExt(int i) {
        // The check is by index, not by which task ends last; with 3 extenders only index 2
        // dismisses, and an empty list always does.
        if (i == extBeans.size() - 1 || extBeans.size() == 0) {
            progressDialog.dismiss();
        }
    }

    /**
     * Start the firmware upgrade of an extender
     *
     * @param index       the extender index
     * @param lastElement whether last element
     */
    private void updateExtDevice(final int index, boolean lastElement) {
        // The retry dialog reruns the same task, so a retry addresses the same captured bean.
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        final boolean lastItem = lastElement;
        WifiSonUpdateTask updateTask = new WifiSonUpdateTask(this, index, lastItem, retryDialog);
        // Set before execution because a -1 result shows this dialog.
        retryDialog.setRetryTask(updateTask);
        TaskExecutor.getInstance().execute(updateTask);
    }

    /**
     * Start the update status checker for the extender
     *
     * @param index       the extender index
     * @param lastElement whether last element
     */
    private void startExtUpdateCheck(int index, boolean lastElement) {
        // States 0 to 4 call this again right away, so status tasks repeat with no delay or count
        // until a terminal state or error.
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        final boolean lastItem = lastElement;
        WifiSonStatusTask statusTask = new WifiSonStatusTask(this, index, lastItem, retryDialog);
        retryDialog.setRetryTask(statusTask);
        TaskExecutor.getInstance().execute(statusTask);
    }

    /**
     * Start the host update if this is the last extender
     *
     * @param lastItem whether this is the last queued extender
     * @param position the extender position
     */
    private void maybeStartHostUpdate(boolean lastItem, int position) {
        // For example with 3 extenders, only the last queued task at position 2 can start the
        // host, and only if the host row is at status 1.
        if (lastItem && position == extBeans.size() - 1 && hostBean.updateStatus == 1) {
            startHostUpdate();
        }
    }

    /**
     * set extender update status
     *
     * @param position      extender index
     * @param updateAllowed value
     */
    private void setExtUpdateStatus(int position, int updateAllowed) {
        // the host is the first row, the extenders follow
        ((WifiSonBean) adapter.getData().get(position + 1)).updateStatus = updateAllowed;
        // Values used: 2 while an upgrade runs, 0 after success, and 1 after a failure, which
        // makes the extender ready for update-all again.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findViews(View view) {
        // All four views are assigned here; initViews and initListeners use them.
        loadingView = findViewById(IdRes.lv_cloud_check_fw_version_loading_action);
        errorTryAgain = findViewById(IdRes.eta_cloud_check_fw_version_error);
        listView = findViewById(IdRes.lv_cloud_check_fw_version_list);
        updateButton = findViewById(IdRes.btn_cloud_check_fw_version_host_check_update);
    }

    /**
     * The Fw status poll task.
     */
    class FwStatusPollTask implements Runnable {
        /**
         * Held so the result runnable can reach the activity's counters and dialogs.
         */
        final RouterCheckFwVersionHostAndExtActivity activity;

        final int position;

        /**
         * Instantiates a new Fw status poll task.
         *
         * @param activity the activity
         * @param position the position
         */
        FwStatusPollTask(RouterCheckFwVersionHostAndExtActivity activity, final int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void run() {
            // The status result is stored by RouterApi; the poll result runnable reads the status
            // fields only on 0.
            final int result = RouterApi.getExtFwVersionStatus();
            activity.runOnUiThread(new FwStatusPollResultRunnable(this, result));
        }
    }

    /**
     * The Wifi son start update task.
     */
    class WifiSonStartUpdateTask implements Runnable {
        final RouterCheckFwVersionHostAndExtActivity activity;

        final int position;

        /**
         * Instantiates a new Wifi son start update task.
         *
         * @param activity the activity
         * @param position the position
         */
        WifiSonStartUpdateTask(RouterCheckFwVersionHostAndExtActivity activity, final int position) {
            this.activity = activity;
            this.position = position;
            // The position must be valid in extBeans at creation, since the bean is taken here,
            // not when the task runs.
            this.bean = activity.extBeans.get(position);
        }

        final WifiSonBean bean;

        @Override
        public void run() {
            // Uses the extender taken from extBeans on the UI thread when the task was created.
            final int result = RouterApi.startGetExtFwVersion(bean.idx, bean.lmac);
            // On 0 the result runnable starts polling this extender's version-check status.
            activity.runOnUiThread(new WifiSonStartUpdateResultRunnable(this, result));
        }
    }

    /**
     * The Wifi son status task.
     */
    class WifiSonStatusTask implements Runnable {
        final RouterCheckFwVersionHostAndExtActivity activity;

        final LoadingDialog2 dialog;

        final boolean lastItem;

        final int position;

        /**
         * Instantiates a new Wifi son status task.
         *
         * @param activity the activity
         * @param position the position
         * @param lastItem the last item
         * @param dialog   the dialog
         */
        WifiSonStatusTask(RouterCheckFwVersionHostAndExtActivity activity, int position, boolean lastItem, LoadingDialog2 dialog) {
            this.activity = activity;
            this.position = position;
            this.lastItem = lastItem;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // The tip dialog is shown before the status request, so it is up while the request
            // runs.
            activity.runOnUiThread(new ShowCheckTipRunnable(this));
            // One status read per task; the result runnable decides whether to start another task.
            final int result = RouterApi.getUpgradeExtStatus();
            activity.runOnUiThread(new WifiSonStatusResultRunnable(this, result));
        }
    }

    /**
     * The Wifi son update task.
     */
    class WifiSonUpdateTask implements Runnable {
        final RouterCheckFwVersionHostAndExtActivity activity;

        final LoadingDialog2 dialog;

        final boolean lastItem;

        final int position;

        /**
         * Instantiates a new Wifi son update task.
         *
         * @param activity the activity
         * @param position the position
         * @param lastItem the last item
         * @param dialog   the dialog
         */
        WifiSonUpdateTask(RouterCheckFwVersionHostAndExtActivity activity, final int position, boolean lastItem, final LoadingDialog2 dialog) {
            this.activity = activity;
            this.position = position;
            this.lastItem = lastItem;
            this.dialog = dialog;
            // Captured at creation, so a later reload of extBeans does not change which extender
            // is upgraded.
            this.bean = activity.extBeans.get(position);
        }

        final WifiSonBean bean;

        @Override
        public void run() {
            // Progress is posted before the upgrade request so the row shows status 2 while the
            // request runs.
            activity.runOnUiThread(new ShowProgressRunnable(this));
            final int result = RouterApi.upgradeExt(bean.idx, bean.lmac);
            activity.runOnUiThread(new WifiSonUpdateResultRunnable(this, result));
        }
    }

    /**
     * The type Show check tip runnable.
     */
    class ShowCheckTipRunnable implements Runnable {
        final WifiSonStatusTask task;

        /**
         * Instantiates a new Show check tip runnable.
         *
         * @param task the status task
         */
        ShowCheckTipRunnable(WifiSonStatusTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Shown only if not already showing, so repeated status tasks keep one dialog and only
            // change its message.
            if (!task.activity.tipDialog.isShowing()) {
                task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_tip);
                task.activity.tipDialog.show();
            }
        }
    }

    /**
     * The type Show progress runnable.
     */
    class ShowProgressRunnable implements Runnable {
        final WifiSonUpdateTask task;

        /**
         * Instantiates a new Show progress runnable.
         *
         * @param task the update task
         */
        ShowProgressRunnable(WifiSonUpdateTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The row is set to 2 only when this call opens the dialog; when several upgrades are
            // queued, the later ones find it showing and leave their rows unchanged.
            if (!task.activity.progressDialog.isShowing()) {
                task.activity.progressDialog.show();
                task.activity.setExtUpdateStatus(task.position, 2);
            }
        }
    }

    /**
     * The type Fw status poll result runnable.
     */
    class FwStatusPollResultRunnable implements Runnable {
        final FwStatusPollTask task;

        final int result;

        /**
         * Instantiates a new Fw status poll result runnable.
         *
         * @param task   the poll task
         * @param result the result
         */
        FwStatusPollResultRunnable(FwStatusPollTask task, int result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            // The extender check states are: 1 = done, which reloads the list; 2 = failed; 0 =
            // still running, which re-polls 1 s later, up to 60 times; anything else stops.
            if (result == 0) {
                // The extender check status is read from the router's stored fields only after a 0
                // result.
                int status = AppContext.getRouterComm().slpGetIntValue("hyfi",
                        "start_get_ext_fw_ver_status",
                        "status").getIntValue();
                switch (status) {
                    case 1:
                        task.activity.extPollCount = 0;
                        task.activity.dismissIfLastExt(task.position);
                        task.activity.loadExtFirmwareList();
                        break;
                    case 2:
                        task.activity.extPollCount = 0;
                        ToastUtil.showToast(StringRes2.device_update_firmware_refresh_fw_failed);
                        task.activity.dismissIfLastExt(task.position);
                        break;
                    case 0:
                        // extPollCount 0 through 59 allow one more poll each, one second apart, so
                        // about a minute in all across every extender sharing the counter.
                        if (task.activity.extPollCount < 60) {
                            task.activity.extPollCount++;
                            task.activity.messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    task.activity.pollExtFwStatus(task.position);
                                }
                            }, 1000);
                        } else {
                            task.activity.extPollCount = 0;
                            task.activity.dismissIfLastExt(task.position);
                        }
                        break;
                    default:
                        task.activity.dismissIfLastExt(task.position);
                        break;
                }
            } else if (result == -1) {
                ToastUtil.showToast(StringRes2.wan_link_code_noecho);
                task.activity.dismissIfLastExt(task.position);
            } else {
                task.activity.dismissIfLastExt(task.position);
                AppUtil.handleError(task.activity, result);
                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                // Other errors also switch the full-screen view to its failed state.
                task.activity.loadingView.showFailed(task.activity);
            }
        }
    }

    /**
     * The type Wifi son start update result runnable.
     */
    class WifiSonStartUpdateResultRunnable implements Runnable {
        final WifiSonStartUpdateTask task;

        final int result;

        /**
         * Instantiates a new Wifi son start update result runnable.
         *
         * @param task   the start task
         * @param result the result
         */
        WifiSonStartUpdateResultRunnable(WifiSonStartUpdateTask task, int result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            // A started check is followed by polling with pollExtFwStatus using the same position.
            if (result == 0) {
                task.activity.pollExtFwStatus(task.position);
            } else if (result == -1) {
                ToastUtil.showToast(StringRes2.wan_link_code_noecho);
                // On failure the progress dialog closes only if this is the last extender index.
                task.activity.dismissIfLastExt(task.position);
            } else {
                task.activity.dismissIfLastExt(task.position);
                AppUtil.handleError(task.activity, result);
                ToastUtil.showToast(StringUtil.getErrorMessage(result));
            }
        }
    }

    /**
     * The type Wifi son status result runnable.
     */
    class WifiSonStatusResultRunnable implements Runnable {
        final WifiSonStatusTask task;

        final int result;

        /**
         * Instantiates a new Wifi son status result runnable.
         *
         * @param task   the status task
         * @param result the result
         */
        WifiSonStatusResultRunnable(WifiSonStatusTask task, int result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            if (result == 0) {
                // The upgrade status is read only after the router answered with 0.
                int state = AppContext.getRouterComm().slpGetIntValue("hyfi", "upgrade_ext_status",
                        "status").getIntValue();
                // States 0 to 4 update the tip text and check again, 5 is success, 6 is timeout,
                // and 7 or any other value is failure.
                switch (state) {
                    case 0:
                        task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_idle);
                        task.activity.startExtUpdateCheck(task.position, task.lastItem);
                        break;
                    case 1:
                        task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_ready_to_download);
                        task.activity.startExtUpdateCheck(task.position, task.lastItem);
                        break;
                    case 2:
                        task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_begin_download);
                        task.activity.startExtUpdateCheck(task.position, task.lastItem);
                        break;
                    case 3:
                        task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_ready_to_update);
                        task.activity.startExtUpdateCheck(task.position, task.lastItem);
                        break;
                    case 4:
                        task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_updating);
                        task.activity.startExtUpdateCheck(task.position, task.lastItem);
                        break;
                    case 5:
                        task.activity.tipDialog.setMessage(StringRes2.app_settings_update_wifi_son_ext_check_updated);
                        // On success the row goes back to 0, the list reloads and the host may
                        // start.
                        task.activity.tipDialog.dismiss();
                        task.activity.setExtUpdateStatus(task.position, 0);
                        ToastUtil.showToast(StringRes2.device_update_firmware_success);
                        // The reload runs asynchronously, so maybeStartHostUpdate below checks the
                        // current extBeans and hostBean.
                        task.activity.loadExtFirmwareList();
                        task.activity.maybeStartHostUpdate(task.lastItem, task.position);
                        break;
                    case 6:
                        // On timeout the row status is left as it was before the upgrade began.
                        task.activity.tipDialog.setMessage(StringRes2.device_update_firmware_timeout);
                        task.activity.tipDialog.dismiss();
                        ToastUtil.showToast(StringRes2.device_update_firmware_timeout);
                        task.activity.maybeStartHostUpdate(task.lastItem, task.position);
                        break;
                    case 7:
                        task.activity.tipDialog.dismiss();
                        ToastUtil.showToast(StringRes2.device_update_firmware_fail);
                        // Failure sets the row back to 1, so update-all selects this extender
                        // again.
                        task.activity.setExtUpdateStatus(task.position, 1);
                        task.activity.maybeStartHostUpdate(task.lastItem, task.position);
                        break;
                    default:
                        task.activity.tipDialog.dismiss();
                        ToastUtil.showToast(StringRes2.device_update_firmware_fail);
                        task.activity.setExtUpdateStatus(task.position, 1);
                        task.activity.maybeStartHostUpdate(task.lastItem, task.position);
                        break;
                }
            } else if (result == -1) {
                task.activity.tipDialog.dismiss();
                // On -1 the retry dialog reruns this status task, and the host upgrade is not
                // started.
                task.dialog.show();
                task.activity.setExtUpdateStatus(task.position, 1);
            } else {
                task.activity.tipDialog.dismiss();
                AppUtil.handleError(task.activity, result);
                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                // Other errors switch the full-screen view to its failed state and mark the row
                // ready again.
                task.activity.loadingView.showFailed(task.activity);
                task.activity.setExtUpdateStatus(task.position, 1);
                task.activity.maybeStartHostUpdate(task.lastItem, task.position);
            }
        }
    }

    /**
     * The type Wifi son update result runnable.
     */
    class WifiSonUpdateResultRunnable implements Runnable {
        final WifiSonUpdateTask task;

        final int result;

        /**
         * Instantiates a new Wifi son update result runnable.
         *
         * @param task   the update task
         * @param result the result
         */
        WifiSonUpdateResultRunnable(WifiSonUpdateTask task, int result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing() && task.activity != null && !task.activity.isFinishing()) {
                // The progress dialog shown by ShowProgressRunnable is closed before the result is
                // handled.
                task.activity.progressDialog.dismiss();
            }
            if (result == 0) {
                // A started upgrade is followed by status tasks that drive the tip dialog.
                task.activity.startExtUpdateCheck(task.position, task.lastItem);
            } else if (result == -1) {
                task.dialog.show();
                // On -1 the row goes back to 1, and the retry dialog reruns the upgrade task with
                // the same bean.
                task.activity.setExtUpdateStatus(task.position, 1);
            } else {
                AppUtil.handleError(task.activity, result);
                ToastUtil.showToast(StringUtil.getErrorMessage(result));
                task.activity.setExtUpdateStatus(task.position, 1);
                // Other errors also let the last queued extender start the host upgrade.
                task.activity.maybeStartHostUpdate(task.lastItem, task.position);
            }
        }
    }

}
