/*
 * Shows the current and newest firmware for a device, one of its channels, or a doorbell repeater,
 * checks for new versions, and runs an upgrade with progress drawn on a ProgressButton. Each
 * request to appContext returns an integer id that is stored in a field and later matched against
 * incoming app events in onAppEvent, which routes the event to the check, upgrade or
 * software-version handling. The button's label doubles as its mode: the check label runs a check,
 * and any other label starts the upgrade flow. The saved bundle from onCreate is held until the
 * first software-version request settles. initState then restores an in-flight check or upgrade
 * from that bundle, or from SharedPreferences written in onDestroy.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

/**
 * 说明:设备固件升级
 */
public class SettingFirmwareUpgradeFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    /**
     * Also used as the SharedPreferences file name for persisted upgrade ids and as the fragment
     * tag of every TipsDialog shown here.
     */
    private static final String TAG = SettingFirmwareUpgradeFragment.class.getSimpleName();

    private LinearLayout newestVersionLayout;
    private LinearLayout newestVersionInfoLayout;
    private TextView currentVersionText;
    private TextView newestVersionNameText;
    private TextView newestVersionInfoText;
    private TextView moreAboutNewestVersionText;
    private LinearLayout upgradeCompleteLayout;
    private TextView upgradeHintText;
    private ProgressButton upgradeButton;

    /**
     * Id from devReqUpgrade; events carrying this id are handled as upgrade phases, and it is
     * persisted in onDestroy so a reopened page can resume the progress display.
     */
    private int upgradeEventId;
    /**
     * Id of the latest software-version request; a matching event goes to handleSwVersionEvent.
     */
    private int swVersionRequestId;
    /**
     * Id of the pending firmware check; reset to 0 once a successful result arrives, and saved in
     * the instance state so a recreated page can show the checking spinner again.
     */
    private int checkFirmwareId;
    /**
     * Read from the "firmware_upgrade" argument in initData; 2 selects the repeater methods and
     * request flag throughout, and both 1 and 2 close the activity after a successful upgrade.
     */
    private int upgradeType = 0; // 0：设备（不区分主通道） ,1：门铃, 2:门铃外接式加长器
    /**
     * Passed to every device request; -1 selects the device-level firmware fields, and any other
     * value looks up that channel's bean.
     */
    private int channelId3;
    private Bundle savedState;
    /**
     * Set in onCreate so initState runs at most once, from whichever comes first: the failure path
     * of requestSwVersion or handleSwVersionEvent.
     */
    private boolean pendingRestore;

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_fireware_upgrade;
    }

    // 取消当前的固件升级
    private void cancelUpgradeTask() {
        // The stored id is not cleared here, so onAppEvent keeps matching it against later events.
        appContext.appCancelTask(upgradeEventId);
    }

    // 执行固件升级检测
    private void checkFirmwareUpgrade() {
        // The id is matched against events in onAppEvent; a negative id means the request was
        // refused at once, so the loading from startCheckFirmware is dismissed and
        // showFailureToast puts the button back in its check state.
        checkFirmwareId = appContext.devReqCheckFirmwareUpgrade(device.getDeviceID(), channelId,
                channelId3, false);
        if (checkFirmwareId < 0) {
            dismissLoading();
            showFailureToast(getString(R.string.device_setting_upgrade_fetch_upgradeinfo_fail));
            showToast(appContext.getErrorMessage(checkFirmwareId));
        }
    }

    private String getDeviceTypeName() {
        // Supplies the noun inserted into the warning, low-power and hint texts; for example
        // subtype 4 gives the doorbell label, and unlisted subtypes such as 2 or 7 fall back to
        // the IPC label.
        int deviceSubType = device.getSubType();
        switch (deviceSubType) {
            case 1:
                return getString(R.string.setting_nvr);
            case 3:
                return getString(R.string.camera_display);
            case 4:
                return getString(R.string.device_add_type_doorbell);
            case 5:
                return getString(R.string.device_add_type_solar_controller);
            default:
                return getString(R.string.setting_ipc);
        }
    }

    private void setupTitleBar() {

        // Title follows upgradeType: 1 doorbell, 2 repeater, anything else the generic title; the
        // back icon is handled in onClick, which finishes the activity.
        if (upgradeType == 1) {
            titleBar.updateCenterText(getString(R.string.battery_doorbell_setting_firmware_doorbell_upgrade));
        } else if (upgradeType == 2) {
            titleBar.updateCenterText(getString(R.string.battery_doorbell_setting_firmware_repeater_upgrade));
        } else {
            titleBar.updateCenterText(getString(R.string.setting_firmware_upgrade));
        }
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, this);
    }

    private void startCheckFirmware() {
        // Progress is reset to 0 so no leftover fill shows while the check is pending; its result
        // arrives later through onAppEvent.
        showLoading(getString(R.string.setting_is_checking));
        upgradeButton.updateProgress(0, true);
        checkFirmwareUpgrade();
    }

    // 检测固件更新或开始升级
    private void onUpgradeButtonClicked() {

        // The label is the only mode flag: updateUpgradeButton sets the check text when no newer
        // firmware is known and the upgrade text otherwise, so changing the label anywhere changes
        // what a click does.
        if (TextUtils.equals(upgradeButton.getText().toString(), getString(R.string.setting_firmware_check_new_version))) {
            startCheckFirmware();
        } else {
            startUpgradeFlow();
        }
    }

    private void startUpgradeFlow() {
        // Subtype 7 devices outside repeater mode first request their doorbell status so remaining
        // power can be tested before the warning dialog; all other cases go straight to the
        // dialog.
        if (device.getSubType() == 7 && upgradeType != 2) {
            checkDoorbellStatus();
        } else {
            showUpgradeWarningDialog();
        }

    }

    private void onUpgradeSuccess() {
        // Fills to 100 over 1000 ms; at 1000 ms the button completes and the completion layout
        // appears, and at 2000 ms the layout hides and versions are re-read so the new current
        // version shows.
        upgradeButton.animateProgress(100, 1000);
        upgradeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeButton.complete();
                upgradeButton.setText("");
                upgradeCompleteLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
        upgradeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeCompleteLayout.setVisibility(View.GONE);
                if (upgradeType == 2) {
                    refreshRepeaterInfo();
                    refreshRepeaterVersionInfo();
                } else {
                    refreshDeviceFirmwareInfo();
                    refreshChannelFirmwareInfo();
                }
            }
        }, 2000);

        // Doorbell and repeater upgrades toast and finish the activity at once; the plain device
        // case keeps the page and calls the activity's initEventHandler.
        if (upgradeType == 1) {
            showToast(getString(R.string.battery_doorbell_setting_firmware_doorbell_upgrade_success));
            activity.finish();
        } else if (upgradeType == 2) {
            showToast(getString(R.string.battery_doorbell_setting_firmware_repeater_upgrade_success));
            activity.finish();
        } else {
            activity.initEventHandler();
        }
    }

    private void checkDoorbellStatus() {
        // The callback is attached first, and the id returned by devReqGetDoorbellStatus is bound
        // to the task afterwards; onRequest is empty, so the loading state is left as it is.
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int taskID) {

            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                // Reads the ring info after the status request succeeds; a remaining power of 24
                // shows the low-power dialog and stops the flow, while 25 or more proceeds to the
                // warning dialog.
                if (appContext.devGetDoorbellRingInfo(device.getDeviceID(), channelId3, channelId, false)
                        .getRemainPower() < 25) {
                    showLowPowerDialog();
                } else {
                    showUpgradeWarningDialog();
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });

        int taskID = appContext.devReqGetDoorbellStatus(device.getDeviceID(), channelId3, channelId);
        task.setRequestId(taskID);
    }

    private void wakeUpDoorbell() {
        // Called only from the warning dialog's confirm button; startUpgrade runs from onSuccess,
        // so a failed wake-up shows its error and devReqUpgrade is never sent.
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int taskID) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                startUpgrade();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });

        int taskID = appContext.devReqWakeupDoorbell(device.getDeviceID(), channelId3, channelId);
        task.setRequestId(taskID);
    }

    private void showLowPowerDialog() {
        // Single button tagged 2 that just dismisses; nothing continues from here, so the user
        // must start again from the upgrade button.
        TipsDialog.newInstance(getString(R.string.setting_upgrade_low_power_dialog_text, getDeviceTypeName()),
                "",
                false,
                false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener((tag, dialog) -> {
                    if (tag == 2) {
                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void expandReleaseLog() {
        moreAboutNewestVersionText
                .setText(getString(R.string.setting_firmware_upgrade_unfold_info));
        // The toggle label is switched because onClick reads it to choose the next action; the cap
        // set by collapseReleaseLog is lifted.
        newestVersionInfoText.setMaxLines(Integer.MAX_VALUE);
    }

    private void showUpgradeWarningDialog() {
        // Button 1 only dismisses; button 2 starts the upgrade, waking the doorbell first for
        // subtype 7 outside repeater mode.
        TipsDialog.newInstance(getString(R.string.setting_upgrade_warrning_dialog_text, getDeviceTypeName()),
                "",
                false,
                false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_upgrade_firmware_immediately))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        if (tag == 1) {
                            dialog.dismiss();
                        }
                        if (tag == 2) {
                            if (device.getSubType() == 7 && upgradeType != 2) {
                                wakeUpDoorbell();
                            } else {
                                startUpgrade();
                            }
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void collapseReleaseLog() {
        moreAboutNewestVersionText
                .setText(getString(R.string.setting_firmware_upgrade_more_info));
        // Five matches the threshold in showReleaseLog, so collapsing returns to the same clipped
        // view first shown.
        newestVersionInfoText.setMaxLines(5);
    }

    private void refreshRepeaterInfo() {
        // The bean is reloaded from the activity so the text reflects the latest device data.
        device = activity.loadDeviceBean();
        currentVersionText.setText(device.getBatteryDoorbellRepeaterFirmwareVersion());
    }

    // 更新设备的固件版本信息
    private void refreshDeviceFirmwareInfo() {
        device = activity.loadDeviceBean();

        // For example channelId3 -1 shows the device firmware, and 2 shows channel 2's firmware if
        // that bean exists, otherwise an empty string.
        if (channelId3 == -1) {
            currentVersionText.setText(device.getFirmwareVersion());
        } else if (device.getChannelBeanByID(channelId3) != null) {
            currentVersionText.setText(device.getChannelBeanByID(channelId3).getFirmwareVersion());
        } else {
            currentVersionText.setText("");
        }
    }

    private void refreshRepeaterVersionInfo() {
        device = activity.loadDeviceBean();
        // Repeater counterpart of refreshChannelFirmwareInfo; the newest-version block and the
        // button label both follow the repeater's own needs-upgrade flag.
        boolean hasNewVersion = device.batteryDoorbellRepeaterNeedUpgrade();

        newestVersionNameText.setText(device.getbatteryDoorbellRepeaterNewFirmwareVersion());
        showReleaseLog(device.getbatteryDoorbellRepeaterReleaseLog(), hasNewVersion);
        upgradeHintText.setText("");

        newestVersionLayout.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        updateUpgradeButton(hasNewVersion);
    }

    private void refreshChannelFirmwareInfo() {
        device = activity.loadDeviceBean();

        boolean hasNewVersion;
        // Same channel selection as refreshDeviceFirmwareInfo; with no matching channel bean
        // nothing is offered, the release-log block hides and the button falls back to its check
        // label.
        if (channelId3 == -1) {
            hasNewVersion = device.needUpgrade();
            newestVersionNameText.setText(device.getNewFirmwareVersion());
            showReleaseLog(device.getReleaseLog(), hasNewVersion);
        } else if (device.getChannelBeanByID(channelId3) != null) {
            hasNewVersion = device.getChannelBeanByID(channelId3).needUpgrade();
            newestVersionNameText.setText(device.getChannelBeanByID(channelId3).getNewVersion());
            showReleaseLog(device.getChannelBeanByID(channelId3).getReleaseLog(), hasNewVersion);
        } else {
            hasNewVersion = false;
            newestVersionNameText.setText("");
            newestVersionInfoLayout.setVisibility(View.GONE);
        }
        // Clears the warning left by showDownloadProgress.
        upgradeHintText.setText("");

        newestVersionLayout.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        updateUpgradeButton(hasNewVersion);
    }

    // 执行升级
    private void startUpgrade() {
        // The boolean requests the repeater firmware when upgradeType is 2. A positive id locks
        // the button and starts the progress display; zero or negative shows the mapped error in a
        // dialog whose acknowledge button restores the upgrade label so the user can retry.
        upgradeEventId = appContext.devReqUpgrade(device.getDeviceID(), channelId, channelId3, upgradeType == 2 ? true : false);
        if (upgradeEventId > 0) {
            upgradeButton.setClickable(false);
            showDownloadProgress(0);
        } else {
            TipsDialog.newInstance(getString(R.string.setting_download_new_version),
                    appContext.getErrorMessage(upgradeEventId), false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                        @Override
                        public void onButtonClick(int tag, TipsDialog dialog) {
                            if (tag == 2) {
                                upgradeButton.complete();
                                upgradeButton.setText(getString(R.string.setting_upgrade_immediately));
                                upgradeButton.setClickable(true);
                                dialog.dismiss();
                            }
                        }
                    }).show(getParentFragmentManager(), TAG);
        }
    }

    private void initData() {
        // Must run before any view setup, because device, channelId and channelId3 feed every
        // request and refresh method.
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.loadDeviceBean();
        channelId = activity.getListType();
        channelId3 = activity.initSwipeRefresh();

        //只有有新版本才会更新升级提示
        if (device.needUpgrade()
                && appContext.AppConfigGetDevUpgradeRemind(device.getDeviceID(), channelId3, device.getFirmwareVersion())) {
            appContext.AppConfigUpdateDevUpgradeRemind(
                    device.getDeviceID(), channelId3, device.getFirmwareVersion(), false);
        }

        // Same reminder reset for the repeater, keyed by the repeater's current version instead of
        // the device's.
        if (device.batteryDoorbellRepeaterNeedUpgrade()
                && appContext.AppConfigGetDevUpgradeRemind(device.getDeviceID(), channelId3, device.getBatteryDoorbellRepeaterFirmwareVersion())) {
            appContext.AppConfigUpdateDevUpgradeRemind(
                    device.getDeviceID(), channelId3, device.getBatteryDoorbellRepeaterFirmwareVersion(), false);
        }

        if (getArguments() != null) {
            // initView reads this to choose the title and which version fields to show.
            upgradeType = getArguments().getInt("firmware_upgrade", 0);
        }

    }

    private void initView(View root) {
        setupTitleBar();

        newestVersionLayout = root.findViewById(R.id.newest_version_linearLayout);
        newestVersionInfoLayout = root.findViewById(R.id.firmware_newest_version_info_linearLayout);
        currentVersionText = root.findViewById(R.id.current_version_tv);
        newestVersionNameText = root.findViewById(R.id.newest_version_name_tv);
        newestVersionInfoText = root.findViewById(R.id.firmware_newest_version_info_tv);
        moreAboutNewestVersionText = root.findViewById(R.id.more_about_newest_version_tv);
        moreAboutNewestVersionText.setOnClickListener(this);

        upgradeButton = root.findViewById(R.id.upgrade_progress_button);
        upgradeButton.setOnClickListener(this);
        upgradeCompleteLayout = root.findViewById(R.id.setting_upgrade_complete);
        upgradeHintText = root.findViewById(R.id.upgrade_hint_tv);

        // The refresh may set the upgrade label, but the call below puts the button back in its
        // check state until a later refresh sets the label again.
        if (upgradeType == 2) {
            refreshRepeaterInfo();
            refreshRepeaterVersionInfo();
        } else {
            refreshDeviceFirmwareInfo();
            refreshChannelFirmwareInfo();
        }

        //首次进入页面,按钮显示检测新版本
        updateUpgradeButton(false);
    }

    private void showDownloadProgress(int progress) {
        // Used both when a fresh upgrade starts at 0 and when initState resumes one from the
        // task's last event; the hint repeats the confirmation dialog's warning.
        upgradeButton.setProgressManually(progress);
        upgradeButton.setText(getString(R.string.setting_firmware_is_downloading));
        upgradeButton.setClickable(false);

        upgradeHintText.setText(getString(R.string.setting_upgrade_warrning_dialog_text, getDeviceTypeName()));
    }

    @Override
    public void hideToolbar() {
        // Sends the version request without a loading dialog, while onRestoreState passes true.
        requestSwVersion(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                activity.finish();
                break;
            case R.id.more_about_newest_version_tv:
                // The toggle's label is its state: the more-info label expands, the unfold label
                // collapses, and any other label does nothing.
                if (moreAboutNewestVersionText.getText().equals(getString(R.string.setting_firmware_upgrade_more_info))) {
                    expandReleaseLog();
                } else if (moreAboutNewestVersionText.getText().equals(getString(R.string.setting_firmware_upgrade_unfold_info))) {
                    collapseReleaseLog();
                }
                break;
            case R.id.upgrade_progress_button:
                onUpgradeButtonClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is not applied yet; restoration waits for the software-version request so
        // restored progress is drawn over refreshed version info.
        savedState = savedInstanceState;
        pendingRestore = true;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        device = activity.loadDeviceBean();
        // The id is persisted only while the device or selected channel is online, keyed by device
        // ID plus channel, e.g. "ABC" with channelId3 -1 gives "ABC-1"; initState reads the same
        // key when there is no bundle.
        boolean isOnline = channelId3 == -1 ? device.isOnline() :
                device.getChannelBeanByID(channelId3).isOnline();
        if (isOnline) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(device.getDeviceID() + String.valueOf(channelId3), upgradeEventId);
            editor.apply();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids survive recreation so initState can query their task state again.
        outState.putInt("key_check_firmware_id", checkFirmwareId);
        outState.putInt("key_upgrade_event_id", upgradeEventId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initState(Bundle savedInstanceState) {
        // A bundle takes priority over SharedPreferences; the preference path restores only the
        // upgrade id, and checkFirmwareId keeps its current value.
        if (savedInstanceState != null) {
            checkFirmwareId = savedInstanceState.getInt("key_check_firmware_id", 0);
            upgradeEventId = savedInstanceState.getInt("key_upgrade_event_id", 0);
        } else {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            int id = sharedPreferences.getInt(device.getDeviceID() + String.valueOf(channelId3), 0);
            upgradeEventId = id;
        }

        // A check task whose status is not 1 brings back the checking spinner and skips upgrade
        // restoration; a missing task or status 1 falls through.
        if (checkFirmwareId > 0) {
            TaskInfo taskInfo = appContext.appGetTaskInfo(checkFirmwareId);
            if (taskInfo != null && taskInfo.status != 1) {
                showLoading(getString(R.string.setting_is_checking));
                return;
            }
        }

        if (upgradeEventId > 0) {
            //尝试从task中获取最后的有效event信息，如果task已经结束，则显示正常
            TaskInfo taskInfo = appContext.appGetTaskInfo(upgradeEventId);
            // No task or status 1 leaves the page as refreshed; status 3 resumes progress from the
            // last event's param1, and any other status replays the last event through onAppEvent,
            // after first redrawing download progress when its code is 111.
            if (taskInfo == null) {
                return;
            }

            if (taskInfo.status == 1) {
                return;
            }

            if (taskInfo.status == 3) {
                showDownloadProgress(taskInfo.lastEvent.param1);
            } else {
                IPCAppEvent.AppEvent event = taskInfo.lastEvent;

                if (event.param0 == 111) {
                    showDownloadProgress(event.param1);
                    onAppEvent(taskInfo.lastEvent);
                    return;
                }
                onAppEvent(event);
            }
        }
    }

    private void onUpgradeError(String errorMessage) {
        // Unlike onUpgradeFailed, this cancels the task and restores the check-style color; both
        // set the upgrade label, so the next click re-enters startUpgradeFlow.
        cancelUpgradeTask();
        upgradeButton.setActiveColor(R.color.setting_firmware_check_upgrade_btn_color);
        upgradeButton.complete();
        upgradeButton.setText(getString(R.string.setting_upgrade_immediately));
        upgradeButton.setClickable(true);
        showToast(errorMessage);
    }

    private void onFirmwareInfoRefreshed(boolean hasNewVersion) {
        // hasNewVersion only decides the up-to-date toast; the fields and button label come from
        // the refresh calls, which re-evaluate the same flags.
        dismissLoading();
        if (upgradeType == 2) {
            refreshRepeaterInfo();
            refreshRepeaterVersionInfo();
        } else {
            refreshDeviceFirmwareInfo();
            refreshChannelFirmwareInfo();
        }

        if (!hasNewVersion) {
            showToast(getString(R.string.information_tips_current_is_newest_version));
        }
    }

    private void requestSwVersion(boolean getVersion) {
        swVersionRequestId = appContext.devReqGetSWVersion(device.getDeviceID(), channelId, channelId3, upgradeType == 2 ? true : false);
        // A positive id is answered later through handleSwVersionEvent, with a loading dialog only
        // when getVersion is true; zero or negative disables the toolbar, shows the error and
        // applies pending restoration now, since there is no id to wait for.
        if (swVersionRequestId <= 0) {
            setToolbarEnabled(false);
            showToast(appContext.getErrorMessage(swVersionRequestId));

            if (pendingRestore) {
                initState(savedState);
                pendingRestore = false;
            }
        } else if (getVersion) {
            showLoading("");
        }
    }

    private void updateUpgradeButton(boolean isNewFirmewareExist) {
        // Full progress shows the button as plain, and the label chosen here is what
        // onUpgradeButtonClicked tests.
        upgradeButton.updateProgress(100, true);
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeButton.setClickable(true);
        upgradeButton.setText(isNewFirmewareExist ? R.string.setting_upgrade_immediately : R.string.setting_firmware_check_new_version);
        upgradeButton.setActiveColor(R.color.setting_firmware_check_upgrade_btn_color);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Views are bound here, not in onViewCreated, so the view fields stay unset until this
        // runs.
        initView(rootView);

        //尝试获取版本信息
        requestSwVersion(true);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);

        // Ids are tested in order: check, then upgrade, then software version; an event matching
        // none of them gets only the base handling.
        if (checkFirmwareId == event.id) {
            if (event.param0 == 0) {
                // Cleared so a later restore shows no spinner for a finished check; refreshDevice
                // runs before the needs-upgrade flag is read.
                checkFirmwareId = 0;
                refreshDevice();
                boolean hasNewVersion;
                if (channelId3 == -1) {
                    hasNewVersion = device.needUpgrade();
                } else {
                    hasNewVersion = device.getChannelBeanByID(channelId3).needUpgrade();
                }
                onFirmwareInfoRefreshed(hasNewVersion);
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(event.param1));
                updateUpgradeButton(false);
            }
        } else if (upgradeEventId == event.id) {
            // param0 picks the phase, and param1 is either an error code or a 0 to 100 percentage;
            // e.g. 111 with 40 fills 40 percent in the download color, while 150 only changes the
            // color. Unlisted codes are handled like -110 and cancel the task.
            switch (event.param0) {
                case -110:
                    onUpgradeError(appContext.getErrorMessage(event.param1));
                    break;
                case -111:
                    onUpgradeFailed(appContext.getErrorMessage(event.param1));
                    break;
                case 112:
                    onUpgradeReady(event);
                    break;
                case 0:
                    onUpgradeSuccess();
                    break;
                case 111:
                    upgradeButton.setActiveColor(R.color.setting_firmware_download_progress_color);
                    if (event.param1 >= 0 && event.param1 <= 100) {
                        upgradeButton.updateProgress(event.param1, false);
                        upgradeButton.setText(R.string.setting_firmware_is_downloading);
                        upgradeButton.setClickable(false);
                    }
                    break;
                case 113:
                    // Code 113 switches to the common progress color and a resource text format,
                    // keeping the button locked.
                    upgradeButton.setActiveColor(R.color.common_btn_progress_active_color);
                    if (event.param1 >= 0 && event.param1 <= 100) {
                        upgradeButton.updateProgress(event.param1, false);
                        upgradeButton.setClickable(false);
                        upgradeButton.setProgressFormat(getString(R.string.device_setting_upgrade_progress_button_text));
                    }
                    break;
                default:
                    onUpgradeError(appContext.getErrorMessage(event.param1));
                    break;
            }
        } else if (swVersionRequestId == event.id) {
            handleSwVersionEvent((IPCAppEvent) event);
        }
    }

    private void onUpgradeFailed(String errorMessage) {
        upgradeButton.setActiveColor(R.color.common_btn_progress_active_color);
        upgradeButton.complete();
        upgradeButton.setText(getString(R.string.setting_upgrade_immediately));
        upgradeButton.setClickable(true);
        showToast(errorMessage);
    }

    private void onUpgradeReady(IPCAppEvent event) {
        // The event's fields are not read; the fill resets to 0 and the button is locked with the
        // ready label.
        upgradeButton.complete();
        upgradeButton.updateProgress(0, true);
        upgradeButton.setText(getString(R.string.setting_upgrade_ready));
        upgradeButton.setClickable(false);
    }

    private void showReleaseLog(String releaseLog, boolean isNeedUpgrade) {
        // The cap is lifted so the full text can be measured, and the posted check runs after
        // layout when the line count is known; e.g. an 8-line log is cut to 5 lines with the
        // more-info toggle, while a 4-line log hides the toggle.
        newestVersionInfoText.setText(releaseLog);
        newestVersionInfoLayout.setVisibility(isNeedUpgrade ? View.VISIBLE : View.GONE);
        newestVersionInfoText.setVisibility(View.VISIBLE);
        newestVersionInfoText.setMaxLines(Integer.MAX_VALUE);
        newestVersionInfoText.post(new Runnable() {
            @Override
            public void run() {
                if (newestVersionInfoText.getLineCount() > 5) {
                    newestVersionInfoText.setMaxLines(5);
                    moreAboutNewestVersionText.setVisibility(View.VISIBLE);
                    moreAboutNewestVersionText.setText(getString(R.string.setting_firmware_upgrade_more_info));
                    moreAboutNewestVersionText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
                } else {
                    moreAboutNewestVersionText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showFailureToast(String message) {
        // Puts the button back in its check state so the check can be retried.
        showToast(message);
        updateUpgradeButton(false);
    }

    private void handleSwVersionEvent(IPCAppEvent event) {
        // Runs for both outcomes: success reloads the version fields from the activity's device
        // bean, and either way pending state is then applied once.
        dismissLoading();
        setToolbarEnabled(false);
        if (event.param0 == 0) {
            if (upgradeType == 2) {
                refreshRepeaterInfo();
                refreshRepeaterVersionInfo();
            } else {
                refreshDeviceFirmwareInfo();
                refreshChannelFirmwareInfo();
            }

        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }

        if (pendingRestore) {
            initState(savedState);
            pendingRestore = false;
        }
    }

}
