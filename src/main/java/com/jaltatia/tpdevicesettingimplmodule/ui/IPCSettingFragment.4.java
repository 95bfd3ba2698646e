package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ViewIds;

import java.util.ArrayList;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.DeviceSettingsApi;
import devicesetting.BroadcastAssistantHolder;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DevResponseCallback;
import app.callback3.RequestStateListener;
import app.callback3.SimpleCallback;
import app.callback3.ResultCallback;
import app.res.ServiceLocator;
import app.res.StringRes;
import tracelog.MethodTrace;

import kotlinx.coroutines.JobKt;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public static final String FIRMWARE_UPGRADE_REQ_TAG;
    public static final String REPEATER_FIRMWARE_UPGRADE_REQ_TAG;
    public static final String AI_PLUG_REQ_TAG;

    public SettingItemView applicationMarketItem;
    public SettingItemView itemChannelSetting;
    public boolean isDeviceOnline;
    public SettingItemView offlineAlarmWifiItem;
    public SettingItemView itemRecord;
    public int channelId;
    public SettingItemView channelItem;
    public boolean autoCalibrating;
    public SettingItemView deviceInfoItem;
    public boolean pendingRefresh;
    public SettingItemView broadcastAssistantItem;
    public SettingItemView itemBulletin;
    public boolean alarmEnabled;
    public DeviceStorageInfo storageInfo;
    public SettingItemView meshCallItem;
    public int activeChannelId;
    public SettingItemView cloudStorageItem;
    public SettingItemView itemPtzPreset;
    public Button cancelButton;
    public Button rebootButton;
    public View mRootView;
    public TextView statusText;
    public GunBallDeviceCalibDialog calibDialog;
    public ChannelIdAdapter aiAdapter;
    public int pendingOperationType;
    public final SettingManagerContext settingManager;
    public final DeviceSettingsApi cacheContext;
    public int actionCode;
    public boolean deviceInfoItemVisible;
    public boolean isLoadingDone;

    public final void refreshAiPlugNewVersion() {
        MethodTrace.enter(97532);
        settingRepo.requestAiPlugList(device.getCloudDeviceID(), deviceType, new DevResponseCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97313);
                // Only a zero error code updates the badge; on failure the icon keeps whatever
                // visibility it had before.
                if (devResponse.getError() == 0) {
                    // The badge is shown when any AI plug reports a newer version.
                    boolean hasNewVersion = false;
                    // Reads the shared list from SettingManagerContext rather than the response
                    // itself, so this relies on the request having stored the beans before the
                    // callback runs. An empty list leaves hasNewVersion false and hides the icon.
                    for (AIPlugBean bean : SettingManagerContext.INSTANCE.getAiPlugBeans()) {
                        hasNewVersion = hasNewVersion || bean.getMNewVersion();
                    }
                    getPtzItem(IPCSettingFragment.this).updateRightDynamicIvVisibility(hasNewVersion)
                        .updateRightDynamicIv(ResourceIds.w3);
                }
                MethodTrace.exit(97313);
            }
        }, AI_PLUG_REQ_TAG);
        MethodTrace.exit(97532);
    }

    public final void initSoundItem(View section) {
        MethodTrace.enter(97586);
        itemBulletin = section.findViewById(ViewIds.Vq);
        if (!(device.isSupportBlueTooth() && isDeviceOnline)) {
            itemBulletin.setVisibility(View.GONE);
            MethodTrace.exit(97586);
            return;
        }
        itemBulletin.setOnItemViewClickListener(this)
            .setEnable(activity.isFunctionEnabled(49))
            .updateRightTv(getString(device.isBlueToothEnable() ? StringRes.Cq : StringRes.ng))
            .setVisibility(View.VISIBLE);
        MethodTrace.exit(97586);
    }

    public final void initItemWifi(View section) {
        MethodTrace.enter(97489);
        itemChannelSetting = section.findViewById(ViewIds.xB);
        if (isDeviceOnline) {
            itemChannelSetting.setOnItemViewClickListener(this)
                .setVisibility(View.VISIBLE);
        } else {
            itemChannelSetting.setVisibility(View.GONE);
        }
        MethodTrace.exit(97489);
    }

    public final void openMessageCenter() {
        MethodTrace.enter(97640);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(97640);
            return;
        }
        // The && binds tighter than ||, so a doorbell dual device always opens channel 0, while a
        // strict multi-sensor IPC falls back to 0 only when no channel is selected (-1); every
        // other case passes the selected channel through.
        int channelId = device.isDoorbellDualDevice() || device.isMultiSensorStrictIPC() && this.channelId == -1 ? 0 : this.channelId;
        ServiceLocator.INSTANCE.getServiceService().openSettingPage(getActivity(), this, device.getCloudDeviceID(), channelId, false, false);
        MethodTrace.exit(97640);
    }

    public final void onOnlineClick() {
        MethodTrace.enter(97604);
        if (device.isOnline()) {
            openModifyPage(76);
        } else {
            showUnsupportedTips();
        }
        MethodTrace.exit(97604);
    }

    public final void requestDeviceSettingInfo() {
        MethodTrace.enter(97539);
        // A strict multi-sensor IPC queries with channel -1 instead of the selected channel; the
        // false flag here differs from the true flag sent by requestSettingResponse, and the two
        // requests carry different tags so each can be tracked on its own.
        settingRepo.setDeviceInfoFlag(device.getCloudDeviceID(), deviceType, device.isMultiSensorStrictIPC() ? -1 : channelId, false,
            new DevResponseCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onResponse(DevResponse devResponse) {
                    MethodTrace.enter(97315);
                    invokeOnCalibrationSetupResponse(IPCSettingFragment.this, devResponse);
                    MethodTrace.exit(97315);
                }
            }, FIRMWARE_UPGRADE_REQ_TAG);
        MethodTrace.exit(97539);
    }

    public final void startCalibrationSync() {
        MethodTrace.enter(97685);
        // Set before the sync starts so the flag is already on when the first progress callback
        // arrives.
        isLoadingDone = true;
        DeviceSettingManagerImpl.INSTANCE.syncCalibGroups(getCoroutineScope(), device.getCloudDeviceID(),
            device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess() {
                    MethodTrace.enter(97369);
                    // Success and failure both clear the pending flag and reset the helper first,
                    // so the UI never stays locked after a sync ends either way.
                    setPendingFlag(IPCSettingFragment.this, false);
                    JobKt.cancel(getCallbackHelper(IPCSettingFragment.this).f0(), null);
                    // State 3 with progress 100 marks completion; failure below reports state 0
                    // with the device error code and progress 0, and updates report state 2 with
                    // the current progress.
                    invokeHandleCalibrationResult(IPCSettingFragment.this, 3, 0, 100);
                    // The loading dialog is only closed here when auto calibration was active;
                    // otherwise it is left as it is.
                    if (getAutoCalibrating(IPCSettingFragment.this)) {
                        dismissLoading();
                        setAutoCalibrating(IPCSettingFragment.this, false);
                    }
                    MethodTrace.exit(97369);
                }

                @Override
                public void onFailure(int i) {
                    MethodTrace.enter(97370);
                    setPendingFlag(IPCSettingFragment.this, false);
                    JobKt.cancel(getCallbackHelper(IPCSettingFragment.this).f0(), null);
                    invokeHandleCalibrationResult(IPCSettingFragment.this, 0, i, 0);
                    if (getAutoCalibrating(IPCSettingFragment.this)) {
                        dismissLoading();
                        setAutoCalibrating(IPCSettingFragment.this, false);
                    }
                    MethodTrace.exit(97370);
                }

                @Override
                public void onUpdate(int i, int i2) {
                    MethodTrace.enter(97368);
                    // The second update value is taken as the power mode and the first as
                    // progress.
                    setPowerMode(IPCSettingFragment.this, i2);
                    invokeHandleCalibrationResult(IPCSettingFragment.this, 2, 0, i);
                    MethodTrace.exit(97368);
                }
            });
        MethodTrace.exit(97685);
    }

    public final void initBroadcastAssistantItem(View section) {
        MethodTrace.enter(97582);
        broadcastAssistantItem = section.findViewById(ViewIds.ar);
        if (!(device.isSupportBroadcastAssistant() && isDeviceOnline)) {
            broadcastAssistantItem.setVisibility(View.GONE);
            MethodTrace.exit(97582);
            return;
        }
        broadcastAssistantItem.setOnItemViewClickListener(this)
            .setEnable(activity.isFunctionEnabled(50))
            .updateRightTv(getString(BroadcastAssistantHolder.Companion.getInstance().
                getAssistant().getBAssistantEnable() ? StringRes.Cq : StringRes.ng))
            .setVisibility(View.VISIBLE);
        MethodTrace.exit(97582);
    }

    public final void initRecordItem(View section) {
        boolean isEnable;
        MethodTrace.enter(97542);
        itemPtzPreset = section.findViewById(ViewIds.RB);
        // The record item is hidden unless SD recording, local storage and the online state all
        // hold, and also whenever a refresh is pending, even if everything else is supported.
        if (!(isSdRecordSupported() && isLocalStorageSupported() && isDeviceOnline) || pendingRefresh) {
            itemPtzPreset.setVisibility(View.GONE);
            MethodTrace.exit(97542);
            return;
        }
        loadStorageInfo();
        // The item is enabled if either function 13 or function 2 is enabled, the same two flags
        // passed to the SD card page.
        isEnable = activity.isFunctionEnabled(13) || activity.isFunctionEnabled(2);
        // When the storage needs formatting the right text is left empty and the storage status is
        // refreshed instead of showing the record plan state.
        if (isStorageFormatRequired()) {
            itemPtzPreset.setSingleLineWithRightTextStyle(getString(StringRes.nu), "",
                androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.h));
            refreshStorageStatus();
        } else {
            itemPtzPreset.setSingleLineWithRightTextStyle(getString(StringRes.nu), getString(device.isRecordPlanEnable() ? StringRes.Cq : StringRes.ng), androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.h));
        }
        itemPtzPreset.setOnItemViewClickListener(this)
            .setEnable(isEnable)
            .setVisibility(View.VISIBLE);
        MethodTrace.exit(97542);
    }

    public final void requestServiceVerify() {
        MethodTrace.enter(97468);
        showLoading("");
        AccountService service = ServiceLocator.INSTANCE.getAccountService();
        // A bound terminal skips verification and goes straight to a status fetch; NVR channels
        // take a different refresh path than standalone devices.
        if (service.isTerminalBound()) {
            if (device.isNVRChannelDevice(channelId)) {
                refreshStatus();
            } else {
                fetchDeviceStatus();
            }
        } else {
            service.requestVerifyStatus(getMainScope(), requireContext(), (status, bean) ->
                onSecurityVerifyResult(status, bean));
        }
        MethodTrace.exit(97468);
    }

    public final void openSdCardSetting() {
        MethodTrace.enter(97550);
        Bundle extras = new Bundle();
        extras.putBoolean("setting_sdcard_enable_status", activity.isFunctionEnabled(2));
        extras.putBoolean("setting_sdcard_record_enable_status", activity.isFunctionEnabled(13));
        // A strict multi-sensor IPC without SD record support opens the page with actionCode in
        // place of the channel id.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            getActivity(), this, device.getDeviceID(),
            device.isMultiSensorStrictIPC() && !device.isSupportSDRecord() ?
                actionCode : channelId,
            deviceType, 26, extras);
        MethodTrace.exit(97550);
    }

    public final void requestSettingResponse() {
        MethodTrace.enter(97538);
        // Same request as requestDeviceSettingInfo but with the flag set to true and always the
        // selected channel, even for multi-sensor devices; the response goes to the setting
        // handler rather than the calibration setup handler.
        settingRepo.setDeviceInfoFlag(device.getCloudDeviceID(), deviceType, channelId, true,
            new DevResponseCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onResponse(DevResponse devResponse) {
                    MethodTrace.enter(97314);
                    invokeOnSettingResponse(IPCSettingFragment.this, devResponse);
                    MethodTrace.exit(97314);
                }
            }, REPEATER_FIRMWARE_UPGRADE_REQ_TAG);
        MethodTrace.exit(97538);
    }

    public final void requestDetectionSwitches() {
        MethodTrace.enter(97675);
        SettingMsgDetectionImp.INSTANCE.requestDeviceString(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, new ResultCallback() {
            @Override
            public void callback(int errorCode, Object data, String errStr) {
                MethodTrace.enter(97363);
                onResult(errorCode, (String) data, errStr);
                MethodTrace.exit(97363);
            }

            @Override
            public void onRequest() {
            }

            public void onResult(int errorCode, String strCorpus, String errStr) {
                MethodTrace.enter(97362);
                // A failed request or an empty string ends here with no change to any detection.
                if (errorCode != 0 || TextUtils.isEmpty(strCorpus)) {
                    MethodTrace.exit(97362);
                    return;
                }
                ArrayList<Integer> mutexUnsupportList = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(strCorpus);
                if (mutexUnsupportList == null || mutexUnsupportList.isEmpty()) {
                    MethodTrace.exit(97362);
                    return;
                }
                final ArrayList<Integer> indexList = new ArrayList<>();
                for (Integer intValue : mutexUnsupportList) {
                    // Only detections that are both mutually exclusive and currently enabled are
                    // collected, so the disable request below touches nothing that is already off.
                    // Type 26 checks passenger flow, type 39 checks local record syncing, and
                    // everything else is looked up in the smart detection map.
                    switch (intValue) {
                        case 26:
                            PassengerFlow flow = SettingManagerContext.INSTANCE.getPassengerFlow();
                            if (flow != null && flow.getEnable()) {
                                indexList.add(intValue);
                            }
                            break;
                        case 39:
                            if (SettingManagerContext.INSTANCE.isLocalRecordSyncing()) {
                                indexList.add(intValue);
                            }
                            break;
                        default:
                            String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), getSelectedChannel(IPCSettingFragment.this), deviceType, SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(intValue));
                            // A null map means no smart detection state is known yet, so those
                            // types are skipped rather than treated as enabled.
                            if (SettingManagerContext.INSTANCE.getSmartDetectionMap() != null) {
                                SmartDetectionBean bean = SettingManagerContext.INSTANCE.getSmartDetectionMap().get(key);
                                if (bean != null && bean.getEnabled()) {
                                    indexList.add(intValue);
                                }
                            }
                            break;
                    }
                }
                // The request is skipped when nothing needs turning off; the local state is
                // updated only after the device confirms with error 0.
                if (!indexList.isEmpty()) {
                    SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), getSelectedChannel(IPCSettingFragment.this), deviceType, indexList, false, true, new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onResponse(DevResponse devResponse) {
                            MethodTrace.enter(97361);
                            if (devResponse.getError() == 0) {
                                applyIndexList(IPCSettingFragment.this, indexList);
                            }
                            MethodTrace.exit(97361);
                        }
                    });
                }
                MethodTrace.exit(97362);
            }
        });
        MethodTrace.exit(97675);
    }

    public final void initAlarmItem() {
        MethodTrace.enter(97583);
        meshCallItem = mRootView.findViewById(ViewIds.Kx);
        // The mesh call item needs all three conditions, including deviceType 0; for any other
        // device type it is always hidden.
        if (!(device.isSupportMeshCall() && deviceType == 0 && device.isSupportMeshCallTriggerByButton())) {
            meshCallItem.setVisibility(View.GONE);
            MethodTrace.exit(97583);
            return;
        }
        // Models whose names start with TL-IPC44B get a different subtitle string.
        meshCallItem.updateSubTitleTv(getString(device.getModel().startsWith("TL-IPC44B") ?
            StringRes.Ie : StringRes.Nn));
        meshCallItem.setVisibility(View.VISIBLE);
        meshCallItem.setOnItemViewClickListener(this);
        MethodTrace.exit(97583);
    }

    public final void initDeviceInfoItem(View section) {
        MethodTrace.enter(97597);
        (deviceInfoItem = section.findViewById(ViewIds.KC)).setOnItemViewClickListener(this).setEnable(true)
            .setVisibility(deviceInfoItemVisible ? View.VISIBLE : View.GONE);
        deviceInfoItem.updateRightTv(SettingUtil.INSTANCE.getResString(StringRes.kw));
        updateDeviceInfoItem();
        MethodTrace.exit(97597);
    }

    public final void showSecurityStatus() {
        MethodTrace.enter(97466);
        // deviceType 2 has its own security status flow; the other types show the confirm dialog
        // only when online, when the device type is not 5, when security checks are supported and
        // when the device is not a cheap battery doorbell.
        if (deviceType != 2) {
            boolean supportsSecurityCheck = deviceType == 0
                && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd());
            if (isDeviceOnline
                        && device.getType() != 5 && supportsSecurityCheck && !device.isCheapBatteryDoorbell()) {
                showDeleteConfirm();
            } else {
                showResetDialog();
            }
        } else {
            showRepeaterSecurityStatus();
        }
        MethodTrace.exit(97466);
    }

    public final void openOfflineAlarmSettingA() {
        MethodTrace.enter(97628);
        Bundle outBundle = new Bundle();
        outBundle.putInt("setting_device_offline_alarm_device_type", 2);
        openModifyPageWithBundle(47, outBundle);
        MethodTrace.exit(97628);
    }

    public final void startCalibrationRequest() {
        MethodTrace.enter(97686);
        // The dialog is created once and reused on later calls.
        if (calibDialog == null) {
            calibDialog = showGunBallCalibDialog();
        }
        calibDialog.show(getParentFragmentManager());
        // Both flags are cleared before the load starts so callbacks from an earlier run cannot
        // keep the dialog closed.
        autoCalibrating = false;
        alarmEnabled = false;
        DeviceSettingManagerImpl.INSTANCE.startCalibrationLoad(getCoroutineScope(), device.getCloudDeviceID(),
                device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97371);
                        showLoading("");
                        MethodTrace.exit(97371);
                    }

                    @Override
                    public void onSuccess() {
                        MethodTrace.enter(97373);
                        JobKt.cancel(getCallbackHelper(IPCSettingFragment.this).f0(), null);
                        dismissLoading();
                        invokeHandleCalibrationResult(IPCSettingFragment.this, 3, 0, 100);
                        setAutoCalibrating(IPCSettingFragment.this, false);
                        MethodTrace.exit(97373);
                    }

                    @Override
                    public void onFailure(int i) {
                        MethodTrace.enter(97374);
                        JobKt.cancel(getCallbackHelper(IPCSettingFragment.this).f0(), null);
                        dismissLoading();
                        invokeHandleCalibrationResult(IPCSettingFragment.this, 0, i, 0);
                        setAutoCalibrating(IPCSettingFragment.this, false);
                        MethodTrace.exit(97374);
                    }

                    @Override
                    public void onUpdate(int i, int i2) {
                        MethodTrace.enter(97372);
                        setPendingFlag(IPCSettingFragment.this, true);
                        setPowerMode(IPCSettingFragment.this, i2);
                        // Progress is shown only outside auto calibration; during auto calibration
                        // the pending flag and power mode are still recorded.
                        if (!getAutoCalibrating(IPCSettingFragment.this)) {
                            dismissLoading();
                            invokeHandleCalibrationResult(IPCSettingFragment.this, 2, 0, i);
                        }
                        MethodTrace.exit(97372);
                    }
                });
        MethodTrace.exit(97686);
    }

    public void refreshObvaZoViews() {
        MethodTrace.enter(97702);
        // Only a shared channel on a device that supports super definition is changed; otherwise
        // every view keeps its current visibility.
        if (ServiceLocator.INSTANCE.getShareService().isChannelShared(device.getCloudDeviceID(), channelId)
            && device.isSupportObvaZo()) {
            View section = mRootView;
            if (section instanceof ViewGroup) {
                ViewGroup sectionGroup = (ViewGroup) section;
                // Among the top-level children only T5 and the params container Fc stay visible.
                // Inside Fc only the super-definition row jE stays visible.
                for (int i = 0; i < sectionGroup.getChildCount(); i++) {
                    View supportedView = sectionGroup.getChildAt(i);
                    boolean isSupportedDeviceParamsView = supportedView.getId() == ViewIds.Fc;
                    if (isSupportedDeviceParamsView
                        && supportedView instanceof ViewGroup) {
                        ViewGroup supportedViewGroup = (ViewGroup) supportedView;
                        for (int j = 0; j < supportedViewGroup.getChildCount(); j++) {
                            View deviceParamsView = supportedViewGroup.getChildAt(j);
                            boolean isObvaZo = deviceParamsView.getId() == ViewIds.jE;
                            TPViewUtils.setVisibility(isObvaZo ? View.VISIBLE : View.GONE, deviceParamsView);
                        }
                    }
                    boolean isTopView = (supportedView.getId() == ViewIds.T5 || isSupportedDeviceParamsView);
                    TPViewUtils.setVisibility(isTopView ? View.VISIBLE : View.GONE, supportedView);
                }
            }
        }
        MethodTrace.exit(97702);
    }

    public final void initCancelButton(View section) {
        boolean isShareSelf;
        MethodTrace.enter(97458);
        this.cancelButton = section.findViewById(ViewIds.A4);
        isShareSelf = ServiceLocator.INSTANCE.getShareService().isShareAllowed(device.getCloudDeviceID(), channelId);
        // The cancel button is shown for a share that is allowed, or for a strict multi-sensor IPC
        // that has at least one cloud channel.
        if (!(isShareSelf || device.isMultiSensorStrictIPC() && !getCloudChannelIds().isEmpty())) {
            this.cancelButton.setVisibility(View.GONE);
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setOnClickListener(this);
        }
        MethodTrace.exit(97458);
    }

    public final void initSolarAlarmItem(View section) {
        MethodTrace.enter(97627);
        this.offlineAlarmWifiItem = section.findViewById(ViewIds.wC);
        if (!(device.isOblaVik() && device.isSupportSensorCapability() && isDeviceOnline)) {
            this.offlineAlarmWifiItem.setVisibility(View.GONE);
            MethodTrace.exit(97627);
            return;
        }
        this.offlineAlarmWifiItem.setSubTitleTvSingleLine(false)
            .setOnItemViewClickListener(this)
            .setVisibility(View.VISIBLE);
        DeviceOfflineAlarmBean bean = SettingManagerContext.INSTANCE.getDeviceOfflineAlarmWifi();
        // The right text is set only once data has been fetched, so an unloaded bean leaves the
        // previous text.
        if (bean != null && bean.hasGetData()) {
            this.offlineAlarmWifiItem
                .updateRightTv(getString(bean.isEnable() ? StringRes.Cq : StringRes.ng));
        }
        MethodTrace.exit(97627);
    }

    public final void openDetectionSetting(int detectionType) {
        MethodTrace.enter(97614);
        int i = activeChannelId;
        Bundle extra = new Bundle();
        extra.putInt("setting_detection_type", detectionType);
        extra.putString("setting_snapshot_uri", activity.getSnapshotUri());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            getActivity(), this, device.getDeviceID(), i, deviceType, 15, extra);
        MethodTrace.exit(97614);
    }

    public final void openOfflineAlarmSettingB() {
        MethodTrace.enter(97630);
        Bundle outBundle = new Bundle();
        outBundle.putInt("setting_device_offline_alarm_device_type", 3);
        openModifyPageWithBundle(47, outBundle);
        MethodTrace.exit(97630);
    }

    public final void startCalibrationStop() {
        MethodTrace.enter(97687);
        DeviceSettingManagerImpl.INSTANCE.stopCalibrate(getMainScope(), device.getCloudDeviceID(),
                pendingOperationType, deviceType, device.getCalibGroupMap(), new SimpleCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97379);
                        showLoading(getString(StringRes.yp));
                        MethodTrace.exit(97379);
                    }

                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.enter(97380);
                        // A negative code counts as failure; zero and positive codes go on to the
                        // auto-calibrating state.
                        if (errorCode < 0) {
                            dismissLoading();
                            showToast(getString(StringRes.sp));
                            MethodTrace.exit(97380);
                            return;
                        }
                        setAutoCalibrating(IPCSettingFragment.this, true);
                        TPViewUtils.setText(getCalibrationStatusText(IPCSettingFragment.this),
                                getString(StringRes.Kp));
                        // After a stop the PTZ speed level and calibration state are both reset to
                        // 0.
                        SettingManagerContext.INSTANCE.setPtzSpeedLevel(0);
                        setCalibrationState(IPCSettingFragment.this, 0);
                        MethodTrace.exit(97380);
                    }
                });
        MethodTrace.exit(97687);
    }

    public final void requestDeviceList() {
        MethodTrace.enter(97603);
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.add(device.getCloudDeviceID());
        showLoading("");
        ServiceLocator.INSTANCE.getServiceService().queryDeviceStates(getMainScope(), deviceIds, (status, data) ->
            onDeleteDeviceResult(status, data));
        MethodTrace.exit(97603);
    }

    public final void initChannelItem() {
        MethodTrace.enter(97421);
        channelItem = mRootView.findViewById(ViewIds.qw);
        ChannelForSetting bean = device.getChannelBeanByID(channelId);
        channelItem.setOnItemViewClickListener(this)
            .setTwoLineWithSwitchStyle(bean != null
                && bean.isHidden())
            .setVisibility(device.isSingleChannel() ? View.GONE : View.VISIBLE);
        MethodTrace.exit(97421);
    }

    public final void initSolarSensorItem(View section) {
        MethodTrace.enter(97629);
        itemRecord = section.findViewById(ViewIds.AC);
        if (!(device.isOblaVik() && device.isSupportSensorCapability() && isDeviceOnline)) {
            itemRecord.setVisibility(View.GONE);
            MethodTrace.exit(97629);
            return;
        }
        itemRecord.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        DeviceOfflineAlarmBean bean = SettingManagerContext.INSTANCE.getDeviceOfflineAlarmLte();
        if (bean != null && bean.hasGetData()) {
            itemRecord.updateRightTv(getString(bean.isEnable() ? StringRes.Cq : StringRes.ng));
        }
        MethodTrace.exit(97629);
    }

    public final void onCalibrationEntry() {
        MethodTrace.enter(97632);
        openModifyPage(8);
        MethodTrace.exit(97632);
    }

    public final void onShadowEntry() {
        MethodTrace.enter(97441);
        // Shadow-capable devices and cheap battery doorbells query device info first and decide
        // from its result; other devices show the delete dialog right away.
        if (device.isSupportShadow() || device.isCheapBatteryDoorbell()) {
            requestDeviceInfo(enabled -> handleDeleteSwitch(enabled));
        } else {
            showDeleteDeviceDialog();
        }
        MethodTrace.exit(97441);
    }

    public final void updateAppMarketVisibility(Boolean enabled) {
        MethodTrace.enter(97662);
        applicationMarketItem.updateRightDynamicIvVisibility(enabled);
        MethodTrace.exit(97662);
    }
}
