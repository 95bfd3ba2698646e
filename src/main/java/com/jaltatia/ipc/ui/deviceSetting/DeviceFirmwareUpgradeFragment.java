/*
 * Drives a firmware upgrade screen for either a whole device (channelId -1) or one of its
 * channels, using task IDs returned by ipcController to follow asynchronous check and upgrade
 * jobs. A button click first starts a firmware check, and once a newer version is shown, a second
 * click asks for confirmation and starts the upgrade. Results arrive as app events through a
 * handler registered in onCreate and unregistered in onDestroy, and each event is matched to a
 * task by its ID. The two task IDs are kept across recreation through the saved-instance Bundle
 * and, for the upgrade, through SharedPreferences. On restore, the last event of a live task is
 * replayed so the UI shows that task's current state.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.TipsDialog;

public class DeviceFirmwareUpgradeFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private static final String TAG = DeviceFirmwareUpgradeFragment.class.getSimpleName();

    private LinearLayout newestVersionLayout;
    private LinearLayout newestVersionInfoLayout;
    private LinearLayout upgradeCompleteLayout;

    private TextView currentVersionTv;
    private TextView newestVersionNameTv;
    private TextView newestVersionInfoTv;
    private TextView moreAboutNewestVersionTv;
    private TextView upgradeHintTv;

    private ProgressButton upgradeProgressButton;
    private AnimationSwitch animationSwitch;
    /**
     * Set to statusRunning when a download is shown, and back to statusInit on completion or on an
     * unrecognised upgrade event code.
     */
    private int downloadState;

    private IPCAppEvent.AppEventHandler appEventHandler;
    /**
     * ID of the upgrade task from devReqUpgrade; 0 means none, and a negative value is an error
     * code. handleAppEvent uses it to pick which events belong to the upgrade.
     */
    private int upgradeTaskId;
    /**
     * ID of the firmware-check task; it is reset to 0 once a successful check result arrives, so
     * later events with that ID are ignored.
     */
    private int checkFirmwareTaskId;

    /**
     * -1 selects the device itself; any other value selects
     * deviceBean.getChannelBeanByID(channelId) for every version, release-log and online lookup.
     */
    private int channelId;

    private final int statusInit = 0;
    private final int statusRunning = 1;
    private final int statusFinished = 2;
    private final int statusFailed = 5;

    private final String upgradeEventIdKey = "key_upgrade_event_id";
    private final String checkFirmwareIdKey = "key_check_firmware_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Registering here rather than in onCreateView lets events keep arriving while the view is
        // being rebuilt; onDestroy undoes it.
        ipcController.registerEventListener(appEventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_fireware_upgrade, container, false);
        initViews(ret);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored upgrade flag is shown first, and restoreState then runs after it, so a live
        // task's state overrides this view.
        if (channelId == -1 ?
                deviceBean.needUpgrade() :
                deviceBean.getChannelBeanByID(channelId).needUpgrade()) {
            showNeedUpgrade(true);
        }
        restoreState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both task IDs are saved so that restoreState can reattach to running tasks after the
        // fragment is recreated.
        outState.putInt(checkFirmwareIdKey, checkFirmwareTaskId);
        outState.putInt(upgradeEventIdKey, upgradeTaskId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reads the device again so the online check sees the activity's current state, not the
        // copy taken in initData.
        deviceBean = settingActivity.getDeviceBean();
        // An offline target has its upgrade task cancelled. Otherwise the task ID is persisted, so
        // a later fresh instance with no saved Bundle can find the upgrade again.
        if (channelId == -1 ? !deviceBean.isOnline()
                : !deviceBean.getChannelBeanByID(channelId).isOnline()) {
            cancelUpgradeTask();
        } else {
            SharedPreferences.Editor spEditor = settingActivity
                    .getSharedPreferences(TAG,
                            Context.MODE_PRIVATE).edit();
            // The key is the device ID followed by the channel ID. For example, device ID 42 with
            // channel -1 gives "42-1", and with channel 3 it gives "423".
            spEditor.putInt(String.valueOf(deviceBean.getDeviceID()) + String.valueOf(channelId),
                    upgradeTaskId);
            spEditor.apply();
        }
        ipcController.unregisterEventListener(appEventHandler);
    }

    /**
     * Must run before registerEventListener in onCreate, because it creates appEventHandler and
     * the settingActivity, deviceBean and sessionId fields that the other methods use.
     */
    private void initData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = settingActivity.getDeviceBean();
        sessionId = settingActivity.getSessionId();
        channelId = settingActivity.getChannelId();
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Events reach the handler through onEventMainThread, so handleAppEvent can touch
                // views directly.
                handleAppEvent(event);
            }
        };
    }

    /**
     * initTitleBar runs first because it only uses fields set in initData. resetUpgradeView must
     * come last, since it touches every view looked up here.
     */
    private void initViews(View v) {
        initTitleBar();
        //layout init
        newestVersionLayout = (LinearLayout) v
                .findViewById(R.id.newest_version_linearLayout);
        newestVersionInfoLayout = (LinearLayout) v.findViewById(R.id.firmware_newest_version_info_linearLayout);
        //text view init
        currentVersionTv = (TextView) v
                .findViewById(R.id.current_version_tv);
        newestVersionNameTv = (TextView) v
                .findViewById(R.id.newest_version_name_tv);
        newestVersionInfoTv = (TextView) v
                .findViewById(R.id.firmware_newest_version_info_tv);
        moreAboutNewestVersionTv = (TextView) v
                .findViewById(R.id.more_about_newest_version_tv);
        moreAboutNewestVersionTv.setOnClickListener(this);
        //progress button
        upgradeProgressButton = (ProgressButton) v
                .findViewById(R.id.upgrade_progress_button);
        upgradeProgressButton.setOnClickListener(this);
        //complete layout
        upgradeCompleteLayout = (LinearLayout) v.findViewById(R.id.setting_upgrade_complete);
        //hint textview
        upgradeHintTv = (TextView) v.findViewById(R.id.upgrade_hint_tv);
        //reset upgrade view
        resetUpgradeView();
    }

    private void showReleaseLog() {
        newestVersionInfoTv.setText(channelId == -1 ?
                deviceBean.getReleaseLog() :
                deviceBean.getChannelBeanByID(channelId).getReleaseLog());
        newestVersionInfoTv.setVisibility(View.VISIBLE);
        newestVersionInfoLayout.setVisibility(View.VISIBLE);
        // Lifts the line limit so the full log is laid out and its real line count can be
        // measured.
        newestVersionInfoTv.setMaxLines(Integer.MAX_VALUE);
        // getLineCount is only valid after layout, so the check is posted to run after the text
        // has been measured.
        newestVersionInfoTv.post(new Runnable() {
            @Override
            public void run() {
                // A log longer than five lines is cut to five, and a "more info" link appears.
                // onClick uses that link's text to choose between expanding and collapsing.
                if (newestVersionInfoTv.getLineCount() > 5) {
                    newestVersionInfoTv.setMaxLines(5);
                    moreAboutNewestVersionTv.setVisibility(View.VISIBLE);
                    moreAboutNewestVersionTv.setText(getString(R.string.setting_firmware_upgrade_more_info));
                    moreAboutNewestVersionTv.setTextColor(getResources().getColor(R.color.text_blue_dark));

                } else {
                    moreAboutNewestVersionTv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void handleProgressButtonClick() {
        // The newest-version section is hidden until a check reports an upgrade, so its visibility
        // decides whether a click means "check" or "upgrade".
        if (newestVersionLayout.getVisibility() == View.GONE) {
            startCheckFirmware();
        } else {
            showUpgradeConfirmDialog();
        }
    }

    /**
     * With a Bundle, both IDs come from it. Without one, only the upgrade ID is read from the
     * preferences written in onDestroy, and the check ID keeps its default of 0. A missing key
     * also gives 0, meaning no task.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            checkFirmwareTaskId = savedInstanceState.getInt(checkFirmwareIdKey, 0);
            upgradeTaskId = savedInstanceState.getInt(upgradeEventIdKey, 0);
        } else {
            SharedPreferences sp = settingActivity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            upgradeTaskId = sp.getInt(String.valueOf(deviceBean.getDeviceID()) + String.valueOf(channelId), 0);
        }
        TaskInfo checkTaskInfo = checkFirmwareTaskId > 0 ? ipcController.appGetTaskInfo(checkFirmwareTaskId) : null;
        // A check task that is still known and has not reached status 1 is treated as still
        // running, so the loading indicator comes back. Its result arrives later through
        // handleAppEvent.
        if (checkTaskInfo != null && checkTaskInfo.status != 1) {
            showLoading(getString(R.string.setting_is_checking));
        } else if (upgradeTaskId > 0) {
            TaskInfo info = ipcController.appGetTaskInfo(upgradeTaskId);
            if (info != null) {
                // Status 1 refreshes the versions from deviceBean rather than from the task's
                // event: it shows the upgrade prompt if the flag is still set, otherwise just the
                // current version.
                if (info.status == 1) {
                    if (channelId == -1) {
                        if (deviceBean.needUpgrade())
                            showNeedUpgrade(true);
                        else
                            currentVersionTv.setText(deviceBean.getFirmwareVersion());
                    } else {
                        if (deviceBean.getChannelBeanByID(channelId).needUpgrade()) {
                            showNeedUpgrade(true);
                        } else {
                            currentVersionTv.setText(deviceBean.getChannelBeanByID(channelId).getFirmwareVersion());
                        }
                    }

                } else if (info.status == 3) {
                    // Status 3 redraws the download progress from the last event's param1 without
                    // replaying that event.
                    showDownloading(info.lastEvent.param1);
                } else if (info.lastEvent.param0 == 111) {
                    showDownloading(info.lastEvent.param1);
                    handleAppEvent(info.lastEvent);
                } else {
                    // Any other last event is replayed, so the error, ready or complete handling
                    // runs just as if the event had arrived live.
                    handleAppEvent(info.lastEvent);
                }
            }
        }
    }

    private void resetUpgradeView() {
        hideLoading();
        if (channelId == -1) {
            currentVersionTv.setText(deviceBean.getFirmwareVersion());
        } else {
            currentVersionTv.setText(deviceBean.getChannelBeanByID(channelId).getFirmwareVersion());
        }
        // A full bar at 100 makes the button look like a plain button for the "check new version"
        // action.
        upgradeProgressButton.setProgress(100.0F, true);
        upgradeProgressButton.setVisibility(View.VISIBLE);
        upgradeProgressButton.setClickable(true);
        newestVersionLayout.setVisibility(View.GONE);
        newestVersionInfoLayout.setVisibility(View.GONE);
        upgradeProgressButton.setText(R.string.setting_firmware_check_new_version);
        upgradeHintTv.setVisibility(View.GONE);

    }


    /**
     * Events are told apart only by task ID. One whose ID matches neither stored task is ignored,
     * and so are check events once checkFirmwareTaskId has been reset to 0.
     */
    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (checkFirmwareTaskId == event.id) {
            // A param0 of 0 on the check task marks success. The upgrade decision is then read
            // from deviceBean, not from the event.
            if (event.param0 == 0) {
                checkFirmwareTaskId = 0;
                hideLoading();
                showNeedUpgrade(channelId == -1 ?
                        deviceBean.needUpgrade() :
                        deviceBean.getChannelBeanByID(channelId).needUpgrade());
            } else {
                // On check failure, param1 carries the error code that is turned into a message,
                // and the screen returns to its initial check state.
                dismissLoading();
                showToast(ipcController.getErrorMessage(event.param1));
                resetUpgradeView();
            }
        } else if (upgradeTaskId == event.id) {
            // For the upgrade task, param0 selects the event kind and param1 carries either an
            // error code or a progress percentage.
            switch (event.param0) {
                case -111:
                    showUpgradeErrorDialog(ipcController.getErrorMessage(event.param1));
                    break;
                case -110:
                    showDownloadErrorDialog(ipcController.getErrorMessage(event.param1));
                    break;
                case 0:
                    onUpgradeComplete();
                    break;
                case 111:
                    // Percentages outside 0 to 100 are dropped, so a bad value can't push the bar
                    // out of range. The same guard is used for code 113.
                    if (event.param1 >= 0 && event.param1 <= 100) {
                        upgradeProgressButton.setProgress(event.param1, false);
                        upgradeProgressButton.setText(R.string.setting_firmware_is_downloading);
                        upgradeProgressButton.setClickable(false);
                    }
                    break;
                case 112:
                    showUpgradeReady((IPCAppEvent) event);
                    break;
                case 113:
                    if (event.param1 >= 0 && event.param1 <= 100) {
                        upgradeProgressButton.setProgress(event.param1, false);
                        upgradeProgressButton.setClickable(false);
                        upgradeProgressButton.setProgressText(getString(R.string.device_setting_upgrade_progress_button_text));
                    }
                    break;
                // Any unrecognised code resets the button to "upgrade immediately" and reports
                // param1 as an error.
                default:
                    upgradeProgressButton.resetProgress();
                    upgradeProgressButton.setText(getString(R.string.setting_upgrade_immediately));
                    showToast(ipcController.getErrorMessage(event.param1));
                    downloadState = statusInit;
                    break;
            }
        }
    }

    private void startCheckFirmware() {
        showLoading(getString(R.string.setting_is_checking));
        // Sets the bar to 0 before the request is sent. The restore on failure comes from
        // resetUpgradeView.
        upgradeProgressButton.setProgress(0.0F, true);
        requestCheckFirmware();
    }

    private void requestCheckFirmware() {
        checkFirmwareTaskId = ipcController.devReqCheckFirmwareUpgrade(deviceBean.getDeviceID(), sessionId, channelId);
        // A negative task ID is an error code, not a task. It is shown as a toast through
        // getErrorMessage, after a toast for the general failure.
        if (checkFirmwareTaskId < 0) {
            dismissLoading();
            showCheckFailure(getString(R.string.device_setting_upgrade_fetch_upgradeinfo_fail));
            showToast(ipcController.getErrorMessage(checkFirmwareTaskId));
        }

    }

    private void showCheckFailure(String message) {
        showToast(message);
        resetUpgradeView();
    }

    /**
     * With need false, the "already newest" toast is shown and the screen is reset. With need
     * true, the screen is reset first to clear any earlier state, then the new version's name, the
     * hint and the release log are shown.
     */
    private void showNeedUpgrade(boolean need) {
        if (!need) {
            dismissLoading();

            showToast(getString(R.string.information_tips_current_is_newest_version));
            resetUpgradeView();
        } else {
            resetUpgradeView();
            newestVersionLayout.setVisibility(View.VISIBLE);
            upgradeHintTv.setVisibility(View.VISIBLE);
            upgradeProgressButton.setText(R.string.setting_upgrade_immediately);
            upgradeProgressButton.setVisibility(View.VISIBLE);

            dismissLoading();
            if (channelId == -1) {
                // At device level the new version comes from getVersion, while a channel uses
                // getNewVersion.
                newestVersionNameTv.setText(deviceBean.getVersion());
                currentVersionTv.setText(deviceBean.getFirmwareVersion());
            } else {
                newestVersionNameTv.setText(deviceBean.getChannelBeanByID(channelId).getNewVersion());
                currentVersionTv.setText(deviceBean.getChannelBeanByID(channelId).getFirmwareVersion());
            }
            showReleaseLog();
        }
    }

    private void showUpgradeErrorDialog(String errorMessage) {
        // Puts the button back to "upgrade immediately" and makes it clickable, so the user can
        // retry after closing the dialog.
        upgradeProgressButton.resetProgress();
        upgradeProgressButton.setText(getString(R.string.setting_upgrade_immediately));
        upgradeProgressButton.setClickable(true);
        TipsDialog.newInstance(getString(R.string.setting_firmware_upgrade), errorMessage, false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                }).show(getFragmentManager(), TAG);

    }

    private void showUpgradeConfirmDialog() {
        // The IPC warning text is used for type-0 devices and for any single channel. Only a whole
        // device of another type gets the NVR text.
        TipsDialog warningDialog = TipsDialog.newInstance(deviceBean.getType() == 0 || channelId != -1 ?
                getString(R.string.setting_ipc_upgrade_warrning_dialog_text) :
                getString(R.string.setting_nvr_upgrade_warrning_dialog_text), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_upgrade_firmware_immediately))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        switch (id) {
                            case 1:
                                dialog.dismiss();
                                break;
                            case 2:
                                // The upgrade is requested before the dialog closes, so the button
                                // is already locked by the time the dialog is gone.
                                requestUpgrade();
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        warningDialog.show(getFragmentManager(), TAG);
    }

    private void requestUpgrade() {
        upgradeTaskId = ipcController.devReqUpgrade(deviceBean.getDeviceID(), sessionId, channelId);
        // A positive ID means the request was accepted, and the button stays locked until an
        // upgrade event arrives. Otherwise the ID is an error code, and the button is restored
        // only when the user taps the dialog's button 2.
        if (upgradeTaskId > 0) {
            upgradeProgressButton.setClickable(false);
            showDownloading(0);
        } else {
            TipsDialog.newInstance(getString(R.string.setting_download_new_version), ipcController.getErrorMessage(upgradeTaskId), false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog dialog) {
                            switch (id) {
                                case 2:
                                    upgradeProgressButton.resetProgress();
                                    upgradeProgressButton.setText(getString(R.string.setting_upgrade_immediately));
                                    upgradeProgressButton.setClickable(true);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show(getFragmentManager(), TAG);
        }
    }

    /**
     * Also called from restoreState with a saved percentage, so it must not assume the download
     * has just started.
     */
    private void showDownloading(int percent) {
        downloadState = statusRunning;
        upgradeProgressButton.setProgressManually(percent);
        upgradeProgressButton.setText(getString(R.string.setting_firmware_is_downloading));
        upgradeProgressButton.setClickable(false);
        // The hint is set to the same device- or channel-specific warning that the confirm dialog
        // shows.
        upgradeHintTv.setText(deviceBean.getType() == 0 || channelId != -1 ?
                getString(R.string.setting_ipc_upgrade_warrning_dialog_text) :
                getString(R.string.setting_nvr_upgrade_warrning_dialog_text));
    }

    private void showDownloadErrorDialog(String errorMessage) {
        // The upgrade task is cancelled before the button is reset, so a failed download leaves no
        // live task behind. Without this, later events for that ID would still update the button.
        cancelUpgradeTask();
        upgradeProgressButton.resetProgress();
        upgradeProgressButton.setText(getString(R.string.setting_upgrade_immediately));
        upgradeProgressButton.setClickable(true);
        TipsDialog.newInstance(getString(R.string.setting_download_new_version), errorMessage, false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                }).show(getFragmentManager(), TAG);
    }

    /**
     * The event argument is not read. The bar is emptied and locked with a "ready" label until the
     * next progress or result event.
     */
    private void showUpgradeReady(IPCAppEvent event) {
        upgradeProgressButton.resetProgress();
        upgradeProgressButton.setProgress(0.0F, true);
        upgradeProgressButton.setText(getString(R.string.setting_upgrade_ready));
        upgradeProgressButton.setClickable(false);
    }

    private void cancelUpgradeTask() {
        // Cancels by the stored ID alone. The ID is not cleared, so later events with it still
        // reach handleAppEvent.
        ipcController.appCancelTask(upgradeTaskId);
    }

    private void onUpgradeComplete() {
        downloadState = statusInit;
        //1 seconds ---> 100%
        upgradeProgressButton.animateProgressTo(100, 1000);
        upgradeProgressButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeProgressButton.resetProgress();
                upgradeProgressButton.setText("");
                upgradeCompleteLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
        upgradeProgressButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeCompleteLayout.setVisibility(View.GONE);
                resetUpgradeView();
            }
        }, 2000);
        // The activity is told about the upgrade right away, before either delayed UI step has
        // run.
        settingActivity.onFirmwareUpgraded();

    }


    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_firmware_upgrade));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole settings activity, not just this fragment.
                settingActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_about_newest_version_tv:
                // The link's current text records the expand/collapse state. Text matching neither
                // string leaves the log unchanged.
                if (moreAboutNewestVersionTv.getText().equals(getString(R.string.setting_firmware_upgrade_more_info))) {
                    expandReleaseLog();
                } else if (moreAboutNewestVersionTv.getText().equals(getString(R.string.setting_firmware_upgrade_unfold_info))) {
                    collapseReleaseLog();
                }
                break;
            case R.id.upgrade_progress_button:
                handleProgressButtonClick();
                break;
            default:
                break;
        }
    }

    private void expandReleaseLog() {
        moreAboutNewestVersionTv.setText(getString(R.string.setting_firmware_upgrade_unfold_info));
        // Lifting the limit shows the full log. collapseReleaseLog goes back to the same five-line
        // limit set in showReleaseLog.
        newestVersionInfoTv.setMaxLines(Integer.MAX_VALUE);

    }

    private void collapseReleaseLog() {
        moreAboutNewestVersionTv.setText(getString(R.string.setting_firmware_upgrade_more_info));
        newestVersionInfoTv.setMaxLines(5);
    }
}
