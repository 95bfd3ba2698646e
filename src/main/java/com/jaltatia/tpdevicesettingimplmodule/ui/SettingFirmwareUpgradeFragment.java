/*
 * Shows the current firmware version, any new version and its release log, and lets the user start
 * a firmware upgrade. The target can be a whole device, one of its channels, or, in sub-device
 * mode, the weak repeater of a battery doorbell. onSettingViewCreated runs initData, which reads
 * the activity state and the "firmware_upgrade" argument, then bindViews, which fills the views
 * from deviceForSetting, then loadFirmwareInfo, whose response refreshes them. The upgrade button
 * either runs a firmware check or opens a confirmation dialog that sends the upgrade request.
 * Progress and the result come back through the listener callbacks onProgress, onSuccess,
 * onFailure and onFinish. State shared by the methods is deviceForSetting, channelId (-1 for the
 * whole device) and upgradeMode.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BasicInfoDetail;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;

import app.devicehelper.AppUtils;

import devicesetting.DevResponseCallback;
import devicesetting.DoorbellSettingProvider;
import devicesetting.SettingStateListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.Job;

import tracelog.MethodTrace;

import ui.binding2.SettingsScrollBinding6;

public class SettingFirmwareUpgradeFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingStateListener {

    /**
     * Set in the static block from the simple class name; also used as the fragment tag for every
     * dialog shown here.
     */
    public static final String TAG;
    /**
     * Tag passed with the firmware check request in requestFirmwareCheck.
     */
    public static final String CHECK_FIRMWARE_REQ_TAG;
    /**
     * Tag passed with the upgrade request, both from the confirmation dialog and from the wake-up
     * retry in startUpgradeRequest.
     */
    public static final String UPGRADE_REQ_TAG;
    /**
     * upgradeMode values: 1 picks the device title, 2 switches the whole fragment to the weak
     * repeater data, and any other value, including the default 0, uses the device data path with
     * the generic title.
     */
    private final int MODE_DEVICE = 1;
    private final int MODE_SUB_DEVICE = 2;
    public static final String DOORBELL_STATUS_REQ_TAG;
    private ProgressButton upgradeButton;
    private TextView releaseLogText;
    private TextView expandText;
    private TextView currentVersionText;
    private TextView directVersionText;
    private TextView upgradeStatusText;
    private LinearLayout proxyUpgradeLayout;
    private LinearLayout directUpgradeLayout;
    private SettingItemView proxyDeviceVersionItem;
    private SettingItemView proxySubDeviceVersionItem;
    private LinearLayout subDeviceTitleLayout;
    private LinearLayout doorbellTipLayout;
    private SettingItemView deviceUpgradeItem;
    private SettingItemView subDeviceUpgradeItem;
    private LinearLayout contentLayout;
    /**
     * Job returned by the most recent loadFirmwareInfo call; onDestroy cancels it and clears the
     * field.
     */
    private Job upgradeTask;
    private ScrollView releaseLogScroll;
    /**
     * -1 means the whole device; any other value is looked up with getChannelBeanByID, and a
     * missing channel is treated as needing no upgrade.
     */
    private int channelId;
    /**
     * A non-negative response code that requestFirmwareCheck does not count as success; it shows
     * the check-status tip instead of refreshing.
     */
    private final int ERROR_CODE_CANCEL = 5;

    /**
     * Its visibility, together with doorbellTipLayout, decides in onUpgradeButtonClicked whether a
     * click runs a check or opens the confirmation dialog.
     */
    private LinearLayout batteryTipLayout;

    /**
     * Read from the "firmware_upgrade" argument in initData, which runs before bindViews and
     * initTitleBar so both see the final mode.
     */
    private int upgradeMode = 0;

    static {
        // Each request tag is the class name plus a suffix, so UPGRADE_REQ_TAG becomes
        // "SettingFirmwareUpgradeFragment_devReqUpgrade".
        MethodTrace.enter(101204);
        TAG = SettingFirmwareUpgradeFragment.class.getSimpleName();
        CHECK_FIRMWARE_REQ_TAG = TAG + "_devReqCheckFirmwareUpgrade";
        UPGRADE_REQ_TAG = TAG + "_devReqUpgrade";
        DOORBELL_STATUS_REQ_TAG = TAG + "_devReqGetDoorbellStatus";
        MethodTrace.exit(101204);
    }

    /**
     * Inflates with attachToParent set to false, so the binding root is not added to parent here.
     */
    public SettingsScrollBinding6 inflateBinding(LayoutInflater layoutInflater, ViewGroup parent) {
        MethodTrace.enter(101146);
        SettingsScrollBinding6 binding = SettingsScrollBinding6.inflate(layoutInflater, parent, false);
        MethodTrace.exit(101146);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup parent) {
        MethodTrace.enter(101190);
        SettingsScrollBinding6 binding = inflateBinding(layoutInflater, parent);
        MethodTrace.exit(101190);
        return binding;
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(101145);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        bindViews(rootView);
        loadFirmwareInfo(true);
        MethodTrace.exit(101145);
    }

    /**
     * isLoading picks the busy indicator: true uses the loading dialog (first load), false uses
     * the activity progress indicator (refresh from hideActivityProgress). The same flag decides
     * which indicator the error branch hides.
     */
    private void loadFirmwareInfo(final boolean isLoading) {
        MethodTrace.enter(101172);
        upgradeTask = settingStateProvider.startRecordTask(deviceForSetting.getDeviceID(), deviceChannelId, channelId, upgradeMode == MODE_SUB_DEVICE, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(101139);
                // Any non-negative code counts as success; refreshAfterUpgrade dismisses both
                // indicators, so the success branch does not need to check isLoading.
                if (devResponse.getError() >= 0) {
                    refreshAfterUpgrade();
                } else {
                    if (isLoading) {
                        dismissLoading();
                    } else {
                        setActivityProgress(false);
                    }
                    // The toast is left out only when both conditions hold. A cheap battery
                    // doorbell that returns -20571 shows nothing, while any other device with the
                    // same code gets the error message.
                    boolean isCheapBatteryError = devResponse.getError() == -20571 ||
                            devResponse.getError() == -20573;
                    if (!deviceForSetting.isCheapBatteryDoorbell() || !isCheapBatteryError) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                    }
                }
                MethodTrace.exit(101139);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(101138);
                if (isLoading) {
                    showLoading("");
                } else {
                    setActivityProgress(true);
                }
                MethodTrace.exit(101138);
            }
        });
        MethodTrace.exit(101172);
    }


    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(101149);
        loadFirmwareInfo(false);
        MethodTrace.exit(101149);
    }


    /**
     * Chooses the title from upgradeMode, so initData must have read the arguments first. The back
     * icon's clicks come back to onClick as title_bar_left_iv.
     */
    public final void initTitleBar() {
        MethodTrace.enter(101185);
        if (upgradeMode == MODE_DEVICE) {
            titleBar.updateCenterText(getString(StringRes.title_device_firmware_upgrade));
        } else if (upgradeMode == MODE_SUB_DEVICE) {
            titleBar.updateCenterText(getString(StringRes.title_sub_device_firmware_upgrade));
        } else {
            titleBar.updateCenterText(getString(StringRes.title_firmware_upgrade));
        }
        titleBar.updateLeftImage(ResourceIds.title_bar_back, this);
        MethodTrace.exit(101185);
    }

    /**
     * Empties the button's progress with animation, then starts a firmware check; reached only
     * when neither tip layout is visible.
     */
    private void resetUpgradeProgress() {
        MethodTrace.enter(101167);
        upgradeButton.setProgress(0.0f, true);
        requestFirmwareCheck();
        MethodTrace.exit(101167);
    }

    /**
     * Gives the need-upgrade flag for the current target: the device when channelId is -1,
     * otherwise the matching channel, or false when that channel is not found.
     */
    private boolean needUpgradeForChannel() {
        MethodTrace.enter(101169);
        if (channelId == -1) {
            boolean needUpgrade = deviceForSetting.needUpgrade();
            MethodTrace.exit(101169);
            return needUpgrade;
        } else {
            ChannelForSetting channel = deviceForSetting.getChannelBeanByID(channelId);
            if (channel != null) {
                boolean needUpgrade = channel.needUpgrade();
                MethodTrace.exit(101169);
                return needUpgrade;
            }
            MethodTrace.exit(101169);
            return false;
        }
    }


    /**
     * Fills the button to 100, then two runnables are posted on the button. At 1000 ms the button
     * is marked complete with no label and contentLayout is shown. At 2000 ms contentLayout is
     * hidden and the versions are reloaded by mode, with loadDeviceVersion(true) taking the
     * version from deviceForSetting. finishWithResult is called right after posting, without
     * waiting for the runnables.
     */
    private void playUpgradeCompleteAnimation() {
        MethodTrace.enter(101184);
        upgradeButton.setProgress(100, 1000);
        upgradeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(101143);
                upgradeButton.progressComplete();
                upgradeButton.setText("");
                contentLayout.setVisibility(View.VISIBLE);
                MethodTrace.exit(101143);
            }
        }, 1000);
        upgradeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(101144);
                contentLayout.setVisibility(View.GONE);
                if (upgradeMode == MODE_SUB_DEVICE) {
                    updateVersionInfoFromDevice();
                    updateWeakRepeaterInfo();
                } else {
                    loadDeviceVersion(true);
                    updateUpgradeStatus();
                }
                MethodTrace.exit(101144);
            }
        }, 2000);
        settingActivity.finishWithResult(null);
        MethodTrace.exit(101184);
    }

    /**
     * Called when a record task response has a non-negative code. Both indicators are dismissed
     * because either one may be showing, depending on how loadFirmwareInfo was called.
     */
    private void refreshAfterUpgrade() {
        MethodTrace.enter(101173);
        dismissLoading();
        setActivityProgress(false);
        if (upgradeMode == MODE_SUB_DEVICE) {
            updateVersionInfoFromDevice();
            updateWeakRepeaterInfo();
        } else {
            // false lets loadDeviceVersion prefer the version from the basic info detail when it
            // is not empty.
            loadDeviceVersion(false);
            updateUpgradeStatus();
        }
        MethodTrace.exit(101173);
    }

    @Override
    public void onSuccess() {
        MethodTrace.enter(101153);
        playUpgradeCompleteAnimation();
        displayActivityProgress(true);
        MethodTrace.exit(101153);
    }

    /**
     * Called from the success branch of requestFirmwareCheck with needUpgradeForChannel() from the
     * refreshed settings. It redraws by mode and shows the "already latest" toast only when no
     * upgrade is needed.
     */
    private void refreshAfterFailure(boolean needUpgrade) {
        MethodTrace.enter(101171);
        dismissLoading();
        if (upgradeMode == MODE_SUB_DEVICE) {
            updateVersionInfoFromDevice();
            updateWeakRepeaterInfo();
        } else {
            loadDeviceVersion(false);
            updateUpgradeStatus();
        }
        if (!needUpgrade) {
            showToast(getString(StringRes.firmware_already_latest_tip));
        }
        MethodTrace.exit(101171);
    }

    @Override
    public void onFailure(int err) {
        MethodTrace.enter(101154);
        dismissLoading();
        switch (err) {
            case -40112:
                showBatteryThresholdTip();
                break;
            case -111:
                showErrorMessage(getString(StringRes.firmware_upgrade_error_111));
                break;
            case -110:
                showErrorMessage(getString(StringRes.firmware_upgrade_error_110));
                break;
            case -112:
                showErrorMessage(getString(StringRes.firmware_upgrade_error_112));
                break;
            case -20571:
                handleErrorCode(err);
                break;
            default:
                showErrorMessage(TPNetworkContext.INSTANCE.getErrorMessage(err));
        }
        displayActivityProgress(true);
        MethodTrace.exit(101154);
    }


    /**
     * Gives the display name placed into the confirmation text. For an NVR channel, the type comes
     * from the bound device of that channel, and -1 is used when the channel is missing, which
     * falls to the default name. For example, subType 7 gives the sub_type_4 name and 6 gives the
     * solar controller name.
     */
    private String getDeviceTypeName() {
        MethodTrace.enter(101189);
        if (deviceForSetting.isOblaVik()) {
            String oblaVik = getString(StringRes.device_name_solar_controller);
            MethodTrace.exit(101189);
            return oblaVik;
        }
        int subType;
        if (deviceForSetting.isNVR() && channelId != -1) {
            ChannelForSetting channel = deviceForSetting.getChannelBeanByID(channelId);
            subType = channel != null ? channel.getChannelBindedDevSubType() : -1;
        } else {
            subType = deviceForSetting.getSubType();
        }
        int stringRes = 0;
        switch (subType) {
            case 1:
                stringRes = StringRes.device_name_sub_type_1;
                break;
            case 3:
            case 6:
                stringRes = StringRes.device_name_solar_controller;
                break;
            case 4:
            case 7:
            case 10:
            case 11:
                stringRes = StringRes.device_name_sub_type_4;
                break;
            case 5:
                stringRes = StringRes.device_name_sub_type_5;
                break;
            case 12:
                stringRes = StringRes.device_name_sub_type_12;
                break;
            default:
                stringRes = StringRes.device_name_default;
        }
        String port = getString(stringRes);
        MethodTrace.exit(101189);
        return port;
    }

    /**
     * Picks the battery or non-battery confirmation template with the device type name. The suffix
     * is added only for subType 6 on the whole device (channelId -1). The same text is used in the
     * dialog and in the status line during an upgrade.
     */
    private String getUpgradeMessage() {
        MethodTrace.enter(101182);
        String message;
        if (deviceForSetting.isSupportBattery()) {
            message = getString(StringRes.firmware_upgrade_confirm_tip_battery, getDeviceTypeName());
        } else {
            message = getString(StringRes.firmware_upgrade_confirm_tip, getDeviceTypeName());
        }
        if (deviceForSetting.getSubType() == 6 && channelId == -1) {
            message += getString(StringRes.firmware_upgrade_confirm_tip_suffix);
        }
        MethodTrace.exit(101182);
        return message;
    }

    /**
     * Sets the button to the given progress with the "upgrading" label and locks it. Called from
     * onFinish with 0.
     */
    private void setUpgradeProgress(final int progress) {
        MethodTrace.enter(101181);
        upgradeButton.setProgressManually(progress);
        upgradeButton.setText(getString(StringRes.firmware_upgrade_btn_upgrading));
        upgradeButton.setClickable(false);
        upgradeStatusText.setText(getUpgradeMessage());
        MethodTrace.exit(101181);
    }

    /**
     * Returns Unit so it can serve as a Kotlin function callback in the wake-up tips; it opens the
     * device add flow for this device.
     */
    private Unit startDeviceAddForRetry() {
        MethodTrace.enter(101192);
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(SettingFirmwareUpgradeFragment.this, deviceChannelId, deviceForSetting.getDeviceID());
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(101192);
        return unit;
    }

    /**
     * Sends the same upgrade request as the confirm button, for use as the retry callback in the
     * wake-up tips.
     */
    private Unit startUpgradeRequest() {
        MethodTrace.enter(101193);
        settingStateProvider.setDeviceTime(deviceForSetting.getDeviceID(), deviceChannelId, channelId, UPGRADE_REQ_TAG, upgradeMode == MODE_SUB_DEVICE);
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(101193);
        return unit;
    }

    /**
     * Explains why an upgrade was refused for battery reasons. It returns without a dialog when no
     * battery capability is stored. A battery doorbell gets a message right away. An IPC with
     * battery capability first fetches battery info, then builds the text in the callback. Any
     * other device gets the generic battery tip.
     */
    private void showBatteryThresholdTip() {
        MethodTrace.enter(101179);
        BatteryCapabilityBean batteryCapabilityBean = SettingManagerContext.INSTANCE.getBatteryCapability();
        if (batteryCapabilityBean == null) {
            MethodTrace.exit(101179);
            return;
        }
        if (deviceForSetting.isBatteryDoorbell()) {
            // The no-charge text wins when the device reports battery capability but cannot
            // charge. Otherwise a threshold of 0 gives the generic doorbell tip, and any other
            // threshold is put into the text.
            String defaultMessage = deviceForSetting.isSupportBatteryCapability() && !batteryCapabilityBean.isSupportCharge() ? getString(StringRes.battery_doorbell_upgrade_tip_no_charge) : batteryCapabilityBean.getUpgradeBatteryThresholdPercent() == 0 ?
                    getString(StringRes.battery_doorbell_upgrade_tip) : getString(StringRes.battery_doorbell_upgrade_tip_threshold, batteryCapabilityBean.getUpgradeBatteryThresholdPercent());
            showTipDialog(defaultMessage);
        } else {
            if (deviceForSetting.isSupportBatteryCapability() && deviceForSetting.isIPC()) {
                // The loading dialog covers the async battery info request; the callback dismisses
                // it before showing the tip.
                showLoading("");
                DoorbellSettingProvider provider = DoorbellSettingProvider.INSTANCE;
                provider.devReqGetBatteryInfoAndSetting(getMainScope(), deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId,
                        true, new Function4<Integer, String, String, Boolean, Unit>() {
                            @Override
                            public Unit invoke(Integer errCode, String errMsg, String stack, Boolean isMember) {
                                MethodTrace.enter(101141);
                                dismissLoading();
                                // Default text, kept when the request fails or when a non-solar
                                // battery has a threshold of 0.
                                String message = getString(StringRes.battery_upgrade_tip);
                                if (errCode == 0) {
                                    BatteryInfoBean batteryInfoBean = SettingManagerContext.INSTANCE.getBatteryInfo();
                                    int progress = batteryCapabilityBean.getUpgradeBatteryThresholdPercent();
                                    int cellCount = 0;
                                    if (batteryCapabilityBean.getPowerPerCell() != 0) {
                                        // Cell count is the threshold divided by the power per
                                        // cell, rounded up. The float cast keeps the fraction: a
                                        // threshold of 30 with 25 per cell gives ceil(1.2) = 2,
                                        // where integer division would give 1. The zero check
                                        // guards the division.
                                        cellCount = (int) Math.ceil((float) progress / batteryCapabilityBean.getPowerPerCell());
                                    }
                                    // Solar batteries use their own strings: the plain tip for a
                                    // threshold of 0, the cell count when power per cell is known,
                                    // otherwise the threshold percent.
                                    if (batteryInfoBean != null && batteryInfoBean.isSolarBattery()) {
                                        if (progress == 0) {
                                            message = getString(StringRes.solar_battery_upgrade_tip);
                                        } else if (batteryCapabilityBean.getPowerPerCell() != 0) {
                                            message = getString(StringRes.solar_battery_upgrade_tip_cells, cellCount);
                                        } else {
                                            message = getString(StringRes.solar_battery_upgrade_tip_threshold, progress);
                                        }
                                    } else {
                                        if (progress != 0) {
                                            if (batteryCapabilityBean.getPowerPerCell() != 0) {
                                                message = getString(StringRes.battery_upgrade_tip_cells, cellCount);
                                            } else {
                                                message = getString(StringRes.battery_upgrade_tip_threshold, progress);
                                            }
                                        }
                                    }
                                }
                                showTipDialog(message);
                                Unit unit = Unit.INSTANCE;
                                MethodTrace.exit(101141);
                                return unit;
                            }
                        });
            } else {
                showTipDialog(getString(StringRes.battery_upgrade_tip));
            }
        }
        MethodTrace.exit(101179);
    }

    /**
     * One-button tip dialog; the button uses id 2, which dismissOnCancel checks before dismissing.
     */
    private void showTipDialog(String message) {
        MethodTrace.enter(101180);
        TipsDialog.newInstance(message, "", false, false)
                .addButton(2, getString(StringRes.tips_dialog_btn_ok))
                .setOnClickListener((buttonRes, tipsDialog) -> {
                    dismissOnCancel(buttonRes, tipsDialog);
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.exit(101180);
    }

    /**
     * Dismisses only for button id 2, the only button the tip dialog adds.
     */
    private static void dismissOnCancel(int buttonRes, TipsDialog tipsDialog) {
        MethodTrace.enter(101191);
        if (buttonRes == 2) {
            tipsDialog.dismiss();
        }
        MethodTrace.exit(101191);
    }

    /**
     * Error path with no retry: resets the button and shows msg as a toast.
     */
    private void showErrorMessage(String msg) {
        MethodTrace.enter(101174);
        showErrorOrRetry(msg, false);
        MethodTrace.exit(101174);
    }

    /**
     * Offers a wake-up retry only when AppUtils classifies the code as a doorbell or lock error
     * for this subType. Without a device, it falls back to the plain toast.
     */
    private void handleErrorCode(int err) {
        MethodTrace.enter(101176);
        if (deviceForSetting != null) {
            boolean isDoorbellOrLock = AppUtils.isDoorbellOrLockError(err, deviceForSetting.getSubType());
            showErrorOrRetry(TPNetworkContext.INSTANCE.getErrorMessage(err), isDoorbellOrLock);
        } else {
            showErrorMessage(TPNetworkContext.INSTANCE.getErrorMessage(err));
        }
        MethodTrace.exit(101176);
    }

    /**
     * Puts the button back into a clickable "upgrade" state with the error color, so a failed
     * upgrade can be started again. With showRetry, the wake-up tips get two callbacks, one to
     * resend the upgrade and one to open device add, in place of the toast.
     */
    private void showErrorOrRetry(String msg, boolean showRetry) {
        MethodTrace.enter(101175);
        upgradeButton.setActiveColor(ColorRes.upgrade_button_error);
        upgradeButton.progressComplete();
        upgradeButton.setText(getString(StringRes.firmware_upgrade_btn_upgrade));
        upgradeButton.setClickable(true);
        if (showRetry) {
            AppUtils.showWakeUpTips(
                    getParentFragmentManager(),
                    TAG,
                    deviceForSetting,
                    () -> {
                        return startUpgradeRequest();
                    },
                    null,
                    () -> {
                        return startDeviceAddForRetry();
                    }
            );
        } else {
            showToast(msg);
        }
        MethodTrace.exit(101175);
    }


    /**
     * Removes the line limit; onClick tells the two states apart by the label text set here.
     */
    private void expandReleaseLog() {
        MethodTrace.enter(101187);
        expandText.setText(getString(StringRes.release_log_collapse));
        releaseLogText.setMaxLines(Integer.MAX_VALUE);
        MethodTrace.exit(101187);
    }

    /**
     * Back to 5 lines, the same limit that showReleaseLog uses to decide whether the toggle is
     * shown.
     */
    private void collapseReleaseLog() {
        MethodTrace.enter(101188);
        expandText.setText(getString(StringRes.release_log_expand));
        releaseLogText.setMaxLines(5);
        MethodTrace.exit(101188);
    }

    /**
     * Runs the same confirmation dialog; nothing in it is specific to cancelling.
     */
    private void showCancelDialog() {
        MethodTrace.enter(101177);
        showUpgradeConfirmDialog();
        MethodTrace.exit(101177);
    }

    /**
     * Button 1 only dismisses the dialog; button 2 sends the upgrade request for the current
     * device, channel and mode, then dismisses it.
     */
    private void showUpgradeConfirmDialog() {
        MethodTrace.enter(101178);
        TipsDialog.newInstance(getUpgradeMessage(), "", false, false)
                .addButton(1, getString(StringRes.tips_dialog_btn_cancel))
                .addButton(2, getString(StringRes.firmware_upgrade_dialog_btn_confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int i, TipsDialog tipsDialog) {
                        MethodTrace.enter(101140);
                        if (i == 2) {
                            settingStateProvider.setDeviceTime(deviceForSetting.getDeviceID(), deviceChannelId, channelId, UPGRADE_REQ_TAG, upgradeMode == MODE_SUB_DEVICE);
                        }
                        tipsDialog.dismiss();
                        MethodTrace.exit(101140);
                    }
                }).show(getParentFragmentManager(), TAG);
        MethodTrace.exit(101178);
    }

    /**
     * Resets the button to a full, clickable, normal-colored bar; needUpgrade chooses only the
     * label. A click on a "latest" button still goes through onUpgradeButtonClicked.
     */
    private void updateUpgradeButton(boolean needUpgrade) {
        MethodTrace.enter(101159);
        upgradeButton.setProgress(100.0f, true);
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeButton.setClickable(true);
        upgradeButton.setText(needUpgrade ? StringRes.firmware_upgrade_btn_upgrade : StringRes.firmware_upgrade_btn_latest);
        upgradeButton.setActiveColor(ColorRes.upgrade_button_normal);
        MethodTrace.exit(101159);
    }

    /**
     * Reads deviceForSetting from the activity again so the weak repeater version reflects the
     * latest settings.
     */
    private void updateVersionInfoFromDevice() {
        MethodTrace.enter(101165);
        deviceForSetting = settingActivity.getDeviceForSetting();
        String subVersion = deviceForSetting.getBatteryDoorbellWeakRepeaterFirmwareVersion();
        updateVersionText(subVersion);
        MethodTrace.exit(101165);
    }

    /**
     * Sub-device version of updateUpgradeStatus: new version, release log and button state all
     * come from the weak repeater fields, and the status line is cleared.
     */
    private void updateWeakRepeaterInfo() {
        MethodTrace.enter(101166);
        deviceForSetting = settingActivity.getDeviceForSetting();
        boolean needUpgrade = deviceForSetting.batteryDoorbellWeakRepeaterNeedUpgrade();
        updateNewVersion(deviceForSetting.getbatteryDoorbellWeakRepeaterNewFirmwareVersion());
        showReleaseLog(deviceForSetting.getbatteryDoorbellWeakRepeaterReleaseLog(), needUpgrade);
        upgradeStatusText.setText("");
        updateUpgradeButton(needUpgrade);
        MethodTrace.exit(101166);
    }

    /**
     * In proxy mode the string is split at the first "/": "1.2.0/3.4.1" gives "1.2.0" for the
     * device and "3.4.1" for the sub-device, and a string without "/" fills only the device row.
     * version must be non-null because contains is called on it.
     */
    private void updateVersionText(String version) {
        MethodTrace.enter(101163);
        if (deviceForSetting.isSupportProxyUpgrade()) {
            if (version.contains("/")) {
                proxyDeviceVersionItem.updateSubTitleTv(version.substring(0, version.indexOf("/")));
                proxySubDeviceVersionItem.updateSubTitleTv(version.substring(version.indexOf("/") + 1));
            } else {
                proxyDeviceVersionItem.updateSubTitleTv(version);
                proxySubDeviceVersionItem.updateSubTitleTv("");
            }
        } else {
            currentVersionText.setText(version);
        }
        MethodTrace.exit(101163);
    }

    /**
     * The starting version comes from the stored basic info detail, and an empty string is decoded
     * when no detail exists. For the whole device, skipLocalData true always takes
     * deviceForSetting's firmware version; false takes it only when the decoded value is empty.
     * For a channel the decoded value is used as it is.
     */
    private void loadDeviceVersion(boolean skipLocalData) {
        MethodTrace.enter(101161);
        deviceForSetting = settingActivity.getDeviceForSetting();
        BasicInfoDetail basicInfoDetail = SettingManagerContext.INSTANCE.getBasicInfoDetail();
        String version = StringExtensionUtilsKt.decodeToUTF8(basicInfoDetail != null ? basicInfoDetail.getSoftwareVersion() : "");
        if (channelId == -1) {
            if (skipLocalData) {
                version = deviceForSetting.getFirmwareVersion();
            } else if (version.isEmpty()) {
                version = deviceForSetting.getFirmwareVersion();
            }
        }
        updateVersionText(version);
        MethodTrace.exit(101161);
    }

    /**
     * The scroll area shows only when an upgrade is needed. The line limit is cleared first so
     * that, after layout, getLineCount counts the full text. The posted check then runs once the
     * text is measured: 8 lines are cut to 5 with an "expand" toggle, and 3 lines hide the toggle.
     */
    private void showReleaseLog(String releaseLog, boolean needUpgrade) {
        MethodTrace.enter(101157);
        releaseLogText.setText(releaseLog);
        releaseLogScroll.setVisibility(needUpgrade ? View.VISIBLE : View.GONE);
        releaseLogText.setVisibility(View.VISIBLE);
        releaseLogText.setMaxLines(Integer.MAX_VALUE);
        releaseLogText.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(101133);
                if (releaseLogText.getLineCount() > 5) {
                    releaseLogText.setMaxLines(5);
                    expandText.setVisibility(View.VISIBLE);
                    expandText.setText(getString(StringRes.release_log_expand));
                    expandText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.release_log_expand_text));
                } else {
                    expandText.setVisibility(View.GONE);
                }
                MethodTrace.exit(101133);
            }
        });
        MethodTrace.exit(101157);
    }


    /**
     * Also sets the tip layouts that onUpgradeButtonClicked checks. In proxy mode the sub-device
     * title and doorbell tip follow needUpgradeForChannel, and each upgrade row shows only when
     * its own part needs upgrading. In direct mode only the battery tip follows it.
     */
    private void updateNewVersion(String version) {
        MethodTrace.enter(101164);
        if (deviceForSetting.isSupportProxyUpgrade()) {
            deviceUpgradeItem.updateSubTitleTv(version);
            subDeviceUpgradeItem.updateSubTitleTv(deviceForSetting.getSubDeviceNewVersion());
            TPViewUtils.setVisibility(needUpgradeForChannel() ? View.VISIBLE : View.GONE, subDeviceTitleLayout, doorbellTipLayout);
            TPViewUtils.setVisibility(deviceForSetting.needUpgradeDevice() ? View.VISIBLE : View.GONE, deviceUpgradeItem);
            TPViewUtils.setVisibility(deviceForSetting.needUpgradeSubDevice() ? View.VISIBLE : View.GONE, subDeviceUpgradeItem);
        } else {
            directVersionText.setText(version);
            TPViewUtils.setVisibility(needUpgradeForChannel() ? View.VISIBLE : View.GONE, batteryTipLayout);
        }
        MethodTrace.exit(101164);
    }

    /**
     * Three cases: the whole device, a found channel, or a missing channel. The last one shows an
     * empty new version, hides the release log and treats the target as up to date.
     */
    private void updateUpgradeStatus() {
        MethodTrace.enter(101162);
        deviceForSetting = settingActivity.getDeviceForSetting();
        ChannelForSetting channelBeanByID = deviceForSetting.getChannelBeanByID(channelId);
        boolean needUpgrade;
        if (channelId == -1) {
            needUpgrade = deviceForSetting.needUpgrade();
            updateNewVersion(deviceForSetting.getDeviceNewVersion());
            showReleaseLog(deviceForSetting.getReleaseLog(), needUpgrade);
        } else if (channelBeanByID != null) {
            needUpgrade = channelBeanByID.needUpgrade();
            updateNewVersion(channelBeanByID.getNewVersion());
            showReleaseLog(channelBeanByID.getReleaseLog(), needUpgrade);
        } else {
            needUpgrade = false;
            updateNewVersion("");
            releaseLogScroll.setVisibility(View.GONE);
        }
        upgradeStatusText.setText("");
        updateUpgradeButton(needUpgrade);
        MethodTrace.exit(101162);
    }

    /**
     * Without a host activity, it falls back to the provider's own device setting with both ids
     * set to -1. When an upgrade is pending and its reminder is on, the reminder for this device,
     * channel and current firmware version is turned off. upgradeMode keeps 0 when there are no
     * arguments.
     */
    public final void initData() {
        MethodTrace.enter(101155);
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
            channelId = settingActivity.getChannelId3();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
            channelId = -1;
        }
        if (deviceForSetting.needUpgrade()) {
            if (settingStateProvider.isFirmwareUpgradeRemind(deviceForSetting.getDeviceID(), channelId, deviceForSetting.getFirmwareVersion())) {
                settingStateProvider.setFirmwareUpgradeRemind(deviceForSetting.getDeviceID(), channelId, deviceForSetting.getFirmwareVersion(), false);
            }
        }
        if (getArguments() != null) {
            upgradeMode = getArguments().getInt("firmware_upgrade", 0);
        }
        MethodTrace.exit(101155);
    }


    /**
     * Proxy-capable devices get the two-row proxy layout without the arrow icons on its items; all
     * other devices get the direct layout.
     */
    private void updateViewVisibility() {
        MethodTrace.enter(101160);

        if (deviceForSetting.isSupportProxyUpgrade()) {
            TPViewUtils.setVisibility(View.VISIBLE, proxyUpgradeLayout);
            TPViewUtils.setVisibility(View.GONE, directUpgradeLayout);
            proxyDeviceVersionItem.setRightNextIvVisible(false);
            proxySubDeviceVersionItem.setRightNextIvVisible(false);
            deviceUpgradeItem.setRightNextIvVisible(false);
            subDeviceUpgradeItem.setRightNextIvVisible(false);
        } else {
            TPViewUtils.setVisibility(View.GONE, proxyUpgradeLayout);
            TPViewUtils.setVisibility(View.VISIBLE, directUpgradeLayout);
        }
        MethodTrace.exit(101160);
    }

    /**
     * All views are looked up before updateViewVisibility and the mode-specific updates, since
     * those dereference the fields. expandText and upgradeButton share this fragment's click
     * listener.
     */
    private void bindViews(View rootView) {
        MethodTrace.enter(101156);
        initTitleBar();
        proxyUpgradeLayout = rootView.findViewById(ViewIds.proxy_upgrade_layout);

        proxyDeviceVersionItem = rootView.findViewById(ViewIds.proxy_device_version_item);
        proxySubDeviceVersionItem = rootView.findViewById(ViewIds.proxy_sub_device_version_item);
        subDeviceTitleLayout = rootView.findViewById(ViewIds.sub_device_title_layout);
        doorbellTipLayout = rootView.findViewById(ViewIds.doorbell_tip_layout);
        deviceUpgradeItem = rootView.findViewById(ViewIds.device_upgrade_item);
        subDeviceUpgradeItem = rootView.findViewById(ViewIds.sub_device_upgrade_item);

        directUpgradeLayout = rootView.findViewById(ViewIds.direct_upgrade_layout);
        batteryTipLayout = rootView.findViewById(ViewIds.battery_tip_layout);
        currentVersionText = rootView.findViewById(ViewIds.current_version_tv);
        directVersionText = rootView.findViewById(ViewIds.direct_version_tv);
        releaseLogScroll = rootView.findViewById(ViewIds.release_log_scroll);
        releaseLogText = rootView.findViewById(ViewIds.release_log_tv);
        expandText = rootView.findViewById(ViewIds.expand_tv);
        expandText.setOnClickListener(SettingFirmwareUpgradeFragment.this);
        upgradeButton = rootView.findViewById(ViewIds.upgrade_btn);
        upgradeButton.setOnClickListener(SettingFirmwareUpgradeFragment.this);
        contentLayout = rootView.findViewById(ViewIds.content_layout);
        upgradeStatusText = rootView.findViewById(ViewIds.upgrade_status_tv);

        updateViewVisibility();
        if (upgradeMode == MODE_SUB_DEVICE) {
            updateVersionInfoFromDevice();
            updateWeakRepeaterInfo();
        } else {
            loadDeviceVersion(false);
            updateUpgradeStatus();
        }

        // Runs after the mode-specific update and sets the button again from the channel-level
        // state. In sub-device mode, the weak repeater result is kept.
        if (upgradeMode != MODE_SUB_DEVICE) {
            updateUpgradeButton(needUpgradeForChannel());
        }


        MethodTrace.exit(101156);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(101186);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.expand_tv) {
            if (expandText.getText().equals(getString(StringRes.release_log_expand))) {
                expandReleaseLog();
            } else if (expandText.getText().equals(getString(StringRes.release_log_collapse))) {
                collapseReleaseLog();
            }
        } else if (v.getId() == ViewIds.upgrade_btn) {
            onUpgradeButtonClicked();
        } else if (v.getId() == ViewIds.title_bar_left_iv) {
            settingActivity.finish();
        }
        MethodTrace.exit(101186);
    }

    /**
     * With both tip layouts hidden, the click resets progress and runs a firmware check. If either
     * is visible, the click opens the confirmation dialog, which can send the upgrade.
     */
    private void onUpgradeButtonClicked() {
        MethodTrace.enter(101158);
        if (batteryTipLayout.getVisibility() == View.GONE && doorbellTipLayout.getVisibility() == View.GONE) {
            resetUpgradeProgress();
        } else {
            showCancelDialog();
        }
        MethodTrace.exit(101158);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(101148);
        super.onDestroy();
        if (upgradeTask != null) {
            upgradeTask.cancel(null);
            upgradeTask = null;
        }
        settingStateProvider.queryDeviceWithProgress(deviceForSetting.getDeviceID(), channelId, this);
        MethodTrace.exit(101148);
    }

    @Override
    public void onFinish() {
        MethodTrace.enter(101151);
        dismissLoading();
        upgradeButton.setClickable(false);
        setUpgradeProgress(0);
        displayActivityProgress(false);
        MethodTrace.exit(101151);
    }

    @Override
    public void onLoading() {
        MethodTrace.enter(101150);
        showLoading("");
        MethodTrace.exit(101150);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        MethodTrace.enter(101147);
        super.onViewCreated(v, savedInstanceState);
        settingStateProvider.queryDeviceStatus(deviceForSetting.getDeviceID(), channelId, this);
        MethodTrace.exit(101147);
    }



    @Override
    public void onProgress(int progressType, int progress) {
        MethodTrace.enter(101152);
        switch (progressType) {
            case 111:
                upgradeButton.setActiveColor(ColorRes.upgrade_button_progress);
                if (progress >= 0 && progress <= 100) {
                    upgradeButton.setProgress(progress, false);
                    upgradeButton.setText(StringRes.firmware_upgrade_btn_upgrading);
                    upgradeButton.setClickable(false);
                }
                break;
            case 112:
                resetButtonComplete();
                break;
            case 113:
                upgradeButton.setActiveColor(ColorRes.upgrade_button_error);
                if (progress >= 0 && progress <= 100) {
                    upgradeButton.setProgress(progress, false);
                    upgradeButton.setClickable(false);
                    upgradeButton.setProgressString(getString(StringRes.firmware_upgrade_progress_error));
                }
                break;
            default:
                break;
        }
        displayActivityProgress(false);
        MethodTrace.exit(101152);
    }

    /**
     * Leaves the button empty, labelled "done" and locked, so a finished upgrade cannot be started
     * again from here.
     */
    private void resetButtonComplete() {
        MethodTrace.enter(101183);
        upgradeButton.progressComplete();
        upgradeButton.setProgress(0.0f, true);
        upgradeButton.setText(getString(StringRes.firmware_upgrade_btn_done));
        upgradeButton.setClickable(false);
        MethodTrace.exit(101183);
    }

    /**
     * Starts the firmware check with false and CHECK_FIRMWARE_REQ_TAG, showing the "checking" text
     * while it runs.
     */
    private void requestFirmwareCheck() {
        MethodTrace.enter(101168);
        settingStateProvider.setDeviceInfoFlag(deviceForSetting.getDeviceID(), deviceChannelId, channelId, false, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(101135);
                dismissLoading();
                // A valid result reloads the settings before reading needUpgradeForChannel, so the
                // "already latest" toast and the redraw use fresh data.
                if (devResponse.getError() >= 0 && devResponse.getError() != ERROR_CODE_CANCEL) {
                    refreshDeviceSetting();
                    refreshAfterFailure(needUpgradeForChannel());
                } else {
                    // Every other outcome leaves the button showing "latest". A negative code
                    // offers wake-up tips whose retry runs the check again, and code 5 shows only
                    // the check-status tip.
                    updateUpgradeButton(false);
                    if (devResponse.getError() < 0) {
                        if (deviceForSetting != null) {
                            AppUtils.showWakeUpTipsForFragment(
                                    SettingFirmwareUpgradeFragment.this,
                                    devResponse.getError(),
                                    deviceForSetting,
                                    getParentFragmentManager(),
                                    TAG,
                                    () -> {
                                        return retryFirmwareCheck();
                                    },
                                    null,
                                    () -> {
                                        return startDeviceAdd();
                                    }
                            );
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        }
                    } else {
                        showToast(getString(StringRes.firmware_check_status_tip));
                    }
                }
                MethodTrace.exit(101135);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(101134);
                showLoading(getString(StringRes.firmware_checking));
                MethodTrace.exit(101134);
            }

            // Retry callback for the wake-up tips; each retry starts a new check with a new
            // callback.
            private Unit retryFirmwareCheck() {
                MethodTrace.enter(101137);
                requestFirmwareCheck();
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(101137);
                return unit;
            }

            // Opens the device add flow for this device from the check's wake-up tips.
            private Unit startDeviceAdd() {
                MethodTrace.enter(101136);
                ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(SettingFirmwareUpgradeFragment.this, deviceChannelId, deviceForSetting.getDeviceID());
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(101136);
                return unit;
            }
        }, CHECK_FIRMWARE_REQ_TAG);
        MethodTrace.exit(101168);
    }
}
