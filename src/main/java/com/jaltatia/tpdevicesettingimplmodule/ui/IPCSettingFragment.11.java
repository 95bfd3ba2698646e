package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ResetLoadResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.HashSet;

import devicesetting.GreeterConfig;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.DeviceSettingsApi;
import devicesetting.OblaVikRepository;
import devicesetting.DevResponseCallback;

import plugin.launcher.RnPluginLauncher;
import plugin.launcher.LaunchOptions;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;

import app.devicehelper.AppUtils;

import app.res.StringRes;
import app.res.ServiceLocator;
import app.callback3.ResultCallback;
import app.constants.PlayEntranceType;
import app.devicehelper.UiHelper;
import tracelog.MethodTrace;

public class IPCSettingFragment extends BaseDeviceSettingFragment
        implements
        View.OnClickListener,
        SettingItemView.OnItemViewClickListener {
    public static final String DIALOG_TAG;
    public static final String DISMISS_TAG;
    public static final String DELETE_DEVICE_TAG;
    public static final String REMOTE_CHANNEL_PWD_REQ_TAG;
    public static final String ARG_KEY;
    public static final String REBOOT_REQ_TAG;
    public boolean hasSwitchMutex;
    public boolean isDeviceOnline;
    public boolean channelOnline;
    public boolean calibrating;
    public boolean disassembleDetEnabled;
    public int channelId;
    public SettingItemView itemLocation;
    public int calibrationState;
    public boolean statusFlag;
    public DeviceStorageInfo storageInfo;
    public SettingItemView heatMapItem;
    public SettingItemView gestureItem;
    public CoroutineScope coroutineScope;
    public SettingItemView greeterItem;
    public View rootView;
    public TextView statusText;
    public final SettingManagerContext settingManagerContext;
    public final DeviceSettingsApi deviceSettingsApi;
    public int alarmChannelId;
    public int actionCode;

    public final int getChannelDescription(int channelID) {
        MethodTrace.enter(97566);
        int descriptionReaId = settingStore.resolveChannel(channelID);
        MethodTrace.exit(97566);
        return descriptionReaId;
    }

    public final void updateEmptyViewVisibility() {
        MethodTrace.enter(97417);
        // The section is shown as soon as one of its items is visible
        boolean hasVisibleItem =
                rootView.findViewById(ViewIds.lockItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.doorbellItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.streetLampItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.ipcItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.monitorControllerItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.humanBodyItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.doorbellPlugItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.gatewayItem).getVisibility() == View.VISIBLE;
        if (hasVisibleItem) {
            rootView.findViewById(ViewIds.linkedDeviceLayout).setVisibility(View.VISIBLE);
            TextView emptyTipsTxt = rootView.findViewById(ViewIds.linkedDeviceTitle);
            // Device type 2 uses a different title for the same section.
            if (deviceType == 2) {
                emptyTipsTxt.setText(getString(StringRes.linkedDeviceTitleAlt));
            } else {
                emptyTipsTxt.setText(getString(StringRes.linkedDeviceTitle));
            }
        } else {
            rootView.findViewById(ViewIds.linkedDeviceLayout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97417);
    }

    public final void deleteDevice2() {
        MethodTrace.enter(97483);
        settingRepo.deleteDevice(
                device.getCloudDeviceID(),
                deviceType,
                device.isHideInactiveChannels(),
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse resp) {
                        MethodTrace.enter(97300);
                        // The response may arrive after the screen has closed. Touching a missing
                        // or destroyed activity here is skipped, and the result is then ignored.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            if (resp.getError() == 0) {
                                // On success, either the device list opens directly or the result
                                // is handed back to the caller, flagged by setting_delete_success
                                // with result code 1.
                                if (ServiceLocator.INSTANCE.getDeviceListService().isDeviceListEnabled()) {
                                    ServiceLocator.INSTANCE.getDeviceListService().openDeviceList(getActivity(),
                                            true,
                                            -1, deviceType == 1
                                                    ? PlayEntranceType.Mine
                                                    : PlayEntranceType.Home);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("setting_delete_success", true);
                                    activity.setResult(1, intent);
                                    activity.finish();
                                }
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(resp.getError()));
                            }
                        }

                        MethodTrace.exit(97300);
                    }
                },
                DELETE_DEVICE_TAG);

        MethodTrace.exit(97483);
    }

    public final void checkSwitchMutex() {
        MethodTrace.enter(97568);

        // The mutex query is skipped while local records are syncing or when mutex detection is
        // unsupported. In those cases the multi-sensor setting is refreshed directly.
        if (!SettingManagerContext.instance.isLocalRecordSyncing()
                && device.isSupportMutexDetection()) {
            SettingMsgDetectionImp.INSTANCE.requestSwitchMutexConfig(
                    getMainScope(),
                    device.getCloudDeviceID(),
                    channelId,
                    deviceType,
                    39,
                    new ResultCallback() {

                        @Override
                        public void onRequest() {
                            MethodTrace.enter(97317);
                            showLoading("");
                            MethodTrace.exit(97317);
                        }

                        public void handleMutexConfig(int errorCode, SwitchMutexConfigBean bean, String errorMsg) {
                            MethodTrace.enter(97318);
                            dismissLoading();

                            if (errorCode == 0 && bean != null) {
                                // An empty mutex ID means nothing conflicts, so the flow continues
                                // without showing a dialog.
                                if (TextUtils.isEmpty(bean.getSupportMutexId())) {
                                    refreshTimeMiniature(IPCSettingFragment.this);
                                } else {
                                    ArrayList<String> mutexDetectNames =
                                            SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(
                                                    bean.getSupportMutexId());
                                    // No dialog is shown when there is no conflict list or the
                                    // fragment is detached, and in that case nothing else happens
                                    // either.
                                    if (mutexDetectNames != null) {
                                        if (getActivity() != null) {
                                            SettingMsgDetectionImp.INSTANCE.showMutexDetectionDialog(
                                                    getString(StringRes.mutexDetectionTitle),
                                                    mutexDetectNames,
                                                    getActivity().getSupportFragmentManager(),
                                                    (button, dialog) -> onMutexDialogResult(
                                                            mutexDetectNames,
                                                            bean,
                                                            button,
                                                            dialog));
                                        }
                                    }
                                }
                            } else {
                                showToast(errorMsg);
                            }
                            MethodTrace.exit(97318);
                        }

                        private void onMutexDialogResult(
                                ArrayList<String> mutexDetectNames,
                                SwitchMutexConfigBean bean,
                                int button,
                                TipsDialog dialog) {
                            MethodTrace.enter(97320);
                            dialog.dismiss();
                            // Only button 2 applies the mutex change. Any other button just closes
                            // the dialog.
                            if (button == 2) {
                                applyChannelList(
                                        IPCSettingFragment.this,
                                        mutexDetectNames,
                                        bean.getSupportMutexId());
                            }
                            MethodTrace.exit(97320);
                        }

                        @Override
                        public void callback(int errorCode, Object bean, String errorMessage) {
                            MethodTrace.enter(97319);
                            handleMutexConfig(errorCode, (SwitchMutexConfigBean) bean, errorMessage);
                            MethodTrace.exit(97319);
                        }
                    });
        } else {
            refreshMultiSensorSetting();
        }

        MethodTrace.exit(97568);
    }

    /**
     * Return true if local storage supported by at least one of multi-sensor channels.
     *
     * @return true if local storage supported by at least one of multi-sensor channels
     */
    public final boolean isLocalStorageSupported() {
        MethodTrace.enter(97549);
        if (device.isMultiSensorStrictIPC()) {
            // Any single channel with local storage is enough. If none has it, the device-level
            // flag below decides.
            for (int channelID : device.getChannelIdList()) {
                if (settingRepo.getChannelForSetting(
                                device.getDevID(), channelID, deviceType)
                        .isSupportLocalStorage()) {
                    MethodTrace.exit(97549);
                    return true;
                }
            }
        }
        boolean result = device.isSupportLocalStorage();
        MethodTrace.exit(97549);
        return result;
    }

    public final boolean isStorageFormatRequired() {
        MethodTrace.enter(97544);

        // Null storage info counts as needing a format. This is what callers see before
        // loadStorageInfo has found any entry.
        if (storageInfo == null) {
            MethodTrace.exit(97544);
            return true;
        }
        // Statuses not listed in the switch keep this default of true, unless a later check also
        // sets it.
        boolean notify = true;
        switch (storageInfo.getStatus()) {
            case 4:
            case 2:
                // Status 2 or 4: the byte count is divided by 1073741824 (2^30), so whole GiB are
                // compared and fractions are dropped. For example, 7.9 GiB becomes 7, which is
                // below 8, so a prompt is raised.
                long avaliableTotalSpace = storageInfo.getAvaliableTotalSpace() / 1073741824L;
                notify = avaliableTotalSpace < 8L;
                break;
            case 7:
                boolean supportLoopStorage = SettingManagerContext.instance.isStorageLoopActive(
                        device.isSupportSdQuota()
                );
                notify = supportLoopStorage;
                break;
        }

        // This check overrides the switch result for every status except 1. An abnormal card asks
        // for formatting even when the capacity check above said no.
        if (storageInfo.getStatus() != 1 && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
            notify = true;
        }

        // Unavailable storage always ends in true, whatever the status and capacity checks
        // decided.
        if (isStorageUnavailable()) {
            notify = true;
        }

        MethodTrace.exit(97544);
        return notify;
    }

    public final void openPlaybackSettings() {
        MethodTrace.enter(97519);
        openModifyPage(62);
        MethodTrace.exit(97519);
    }

    public final void openAlarmSetting() {
        MethodTrace.enter(97529);
        int selectedChannel = channelId;
        // Strict multi-sensor devices without their own alarm use the remembered alarm channel
        int targetChannel = device.isMultiSensorStrictIPC() && !device.isSupportIPCAlarm()
                ? alarmChannelId : selectedChannel;
        DeviceSettingModifyActivity.startModifyActivityFromFragment(
                activity,
                this,
                device.getDeviceID(),
                deviceType,
                4,
                targetChannel);
        MethodTrace.exit(97529);
    }

    public final void showDeleteConfirm() {
        MethodTrace.enter(97484);
        TipsDialog.newInstance(getString(StringRes.deleteDeviceConfirm), "", false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.delete))
                .setOnClickListener(
                        new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int button, TipsDialog dialog) {
                                MethodTrace.enter(97301);
                                dialog.dismiss();
                                // Button 2 is the delete button added above, and button 1 (cancel)
                                // only closes the dialog.
                                if (button == 2) {
                                    invokeRefreshWifiState(IPCSettingFragment.this);
                                }
                                MethodTrace.exit(97301);
                            }
                        })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97484);
    }

    public final void openMultiSensorSetting() {
        MethodTrace.enter(97432);
        // Strict multi-sensor devices pass -1 instead of a specific channel, so the page is not
        // tied to the selected channel.
        int selectedChannel = device.isMultiSensorStrictIPC() ? -1 : channelId;
        DeviceSettingModifyActivity.startModifyActivityFromFragment(
                activity,
                this,
                device.getDeviceID(),
                deviceType,
                6101,
                selectedChannel);
        MethodTrace.exit(97432);
    }

    public final void openChannelMsgPushSettings() {
        MethodTrace.enter(97650);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_channel_msg_push_selected_channel", channelId);
        bundle.putInt("setting_page_type", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(),
                this,
                device.getDeviceID(),
                channelId,
                deviceType,
                201,
                bundle);
        MethodTrace.exit(97650);
    }

    public final void renameDevice(String newName) {
        MethodTrace.enter(97429);
        settingHelper.renameDeviceRequest(
                device.getCloudDeviceID(),
                0,
                channelId,
                newName,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97375);
                        showLoading(null);
                        MethodTrace.exit(97375);
                    }

                    @Override
                    public void onResponse(DevResponse resp) {
                        MethodTrace.enter(97376);
                        dismissLoading();
                        if (resp.getError() == 0) {
                            settingRepo.updateDeviceState(true, device.getDevID());
                            // After a successful rename, the device is re-read from the activity
                            // so that later views see the new name.
                            device = activity.getCurrentDevice();
                            invokeOnChannelsChanged(IPCSettingFragment.this);
                        } else {
                            DeviceForSetting targetDevice = null;
                            ChannelForSetting channelForSetting = device.getChannelBeanByID(getSelectedChannel(IPCSettingFragment.this));
                            if (channelForSetting != null) {
                                targetDevice = settingRepo.getDeviceForSetting(channelForSetting.getDeviceIdUnderChannel(), 0);
                            }
                            // Doorbell or lock errors on the device under the selected channel get
                            // a wake-up tip with a retry action. Every other error takes the else
                            // branch.
                            if (targetDevice != null && AppUtils.isDoorbellOrLockError(resp.getError(), targetDevice.getSubType())) {
                                FragmentManager manager = getParentFragmentManager();
                                String tag = IPCSettingFragment.getFragmentTag();
                                DeviceForSetting finalTargetDevice = targetDevice;
                                AppUtils.showWakeUpTips(
                                        manager,
                                        tag,
                                        targetDevice,
                                        () -> applyRename(newName),
                                        null,
                                        () -> openSmartLockOrAddDevice(finalTargetDevice));
                            } else {

                                refreshMotionDetect(IPCSettingFragment.this, true);
                            }
                        }
                        MethodTrace.exit(97376);
                    }

                    private Unit applyRename(String newName) {
                        MethodTrace.enter(97378);
                        applyLocation(IPCSettingFragment.this, newName);
                        Unit unit = Unit.INSTANCE;
                        MethodTrace.exit(97378);
                        return unit;
                    }

                    private Unit openSmartLockOrAddDevice(DeviceForSetting finalTargetDevice) {
                        MethodTrace.enter(97377);
                        if (finalTargetDevice.isSmartLock()) {
                            LaunchOptions launchOptions = new LaunchOptions();
                            launchOptions.setDevModel(finalTargetDevice.getModel());
                            launchOptions.setBaseInfo(true, finalTargetDevice.getMac(), 2);
                            launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getHomeId());
                            RnPluginLauncher.openSmartLockFromFragment(
                                    IPCSettingFragment.this,
                                    launchOptions);
                        } else {
                            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(
                                    IPCSettingFragment.this,
                                    deviceType,
                                    device.getDeviceID());
                        }
                        Unit unit = Unit.INSTANCE;
                        MethodTrace.exit(97377);
                        return unit;
                    }
                },
                REMOTE_CHANNEL_PWD_REQ_TAG);
        MethodTrace.exit(97429);
    }

    public final void initHeatMapItem(View rootView) {
        MethodTrace.enter(97567);
        heatMapItem = rootView.findViewById(ViewIds.heatMapItem);
        // The item is shown only for online devices that support heat maps. Its enabled state
        // comes from feature 15.
        if (device.isSupportHeatMap() && isDeviceOnline) {
            heatMapItem
                    .setOnItemViewClickListener(this)
                    .setTwoLineWithSwitchStyle(
                            SettingManagerContext.instance.isLocalRecordSyncing())
                    .setEnable(
                            activity.isFeatureEnabled(15))
                    .setVisibility(View.VISIBLE);
        } else {
            heatMapItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97567);
    }

    public final void initGestureItem(View rootView) {
        MethodTrace.enter(97590);
        gestureItem = rootView.findViewById(ViewIds.gestureRecognitionItem);
        DetectionInfoBean detectionInfoBean =
                SettingManagerContext.instance.fetchDetectionInfo(
                        device.getCloudDeviceID(), channelId, deviceType);
        // Gesture support is required both in the detection info and in a non-empty function list,
        // and the device must be online. A null detection info hides the item.
        if (detectionInfoBean != null
                && detectionInfoBean.isSupportGestureRecognition()
                && !device.getGestureRecognitionSupportFuctionList().isEmpty()
                && isDeviceOnline) {
            gestureItem.setVisibility(View.VISIBLE);
            gestureItem.setEnable(activity.isFeatureEnabled(74));
            GestureRecognitionInfoBean infoBean =
                    SettingManagerContext.instance.getGestureRecognitionInfo();
            gestureItem
                    .updateRightTv(
                            infoBean != null && infoBean.isEnabled()
                                    ? getString(StringRes.statusEnabled)
                                    : getString(StringRes.statusDisabled))
                    .setOnItemViewClickListener(this);

        } else {
            gestureItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97590);
    }

    public final boolean isSdRecordSupported() {
        MethodTrace.enter(97548);
        if (device.isMultiSensorStrictIPC()) {
            for (int channelID : device.getChannelIdList()) {
                ChannelForSetting channelForSetting =
                        settingRepo.getChannelForSetting(
                                device.getDevID(), channelID, deviceType);
                if (channelForSetting.isSupportSDRecord()) {
                    // Side effect: the first multi-sensor channel that supports SD recording is
                    // remembered in actionCode. It is left unchanged when no channel matches or
                    // when the device takes the non-multi-sensor path.
                    actionCode = channelID;
                    MethodTrace.exit(97548);
                    return true;
                }
            }
        }
        // This runs when the device is not strict multi-sensor or when no channel supports SD
        // recording, and falls back to the device-level flag.
        boolean result = device.isSupportSDRecord();
        MethodTrace.exit(97548);
        return result;
    }

    public final DeviceStorageInfo loadStorageInfo() {
        MethodTrace.enter(97543);
        ArrayList<DeviceStorageInfo> deviceStorageInfos =
                SettingManagerContext.instance.fetchStorageInfos(device.getCloudDeviceID(), deviceType, channelId);
        // Only the first entry is kept. An empty result clears storageInfo, so
        // isStorageFormatRequired then reports true.
        if (deviceStorageInfos.isEmpty()) {
            storageInfo = null;
        } else {
            storageInfo = deviceStorageInfos.get(0);
        }
        MethodTrace.exit(97543);
        return storageInfo;
    }

    public final void requestResetLoad(int uploadType) {
        MethodTrace.enter(97680);
        OblaVikRepository.INSTANCE.startLoadingChartPoints(device.getCloudDeviceID(), channelId, deviceType,uploadType,REBOOT_REQ_TAG, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97365);
                showLoading("");
                MethodTrace.exit(97365);
            }

            @Override
            public void onResponse(DevResponse resp) {
                MethodTrace.enter(97366);
                dismissLoading();
                if (resp.getError() == 0) {
                    ResetLoadResponseBean responseBean = UiHelper.fromJson(resp.getData(), ResetLoadResponseBean.class);
                    // Success requires a transport error of 0, a payload errorCode of 0 and a
                    // status string of "0". A null bean or a null errorCode counts as failure.
                    if (responseBean != null && responseBean.getErrorCode() != null && responseBean.getErrorCode() == 0 && TextUtils.equals(responseBean.getStatus(), "0")) {
                        showToast(getString(StringRes.resetLoadSuccess));
                    } else {
                        showToast(getString(StringRes.resetLoadFailed));
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(resp.getError()));
                }
                MethodTrace.exit(97366);
            }
        });
        MethodTrace.exit(97680);
    }

    @SuppressLint("NewApi")
    public final CoroutineScope getCoroutineScope() {
        MethodTrace.enter(97401);
        CoroutineScope cs = coroutineScope;
        // The scope is created lazily once and then reused. It is built from the job of the main
        // scope's context plus another context element.
        if (cs == null) {
            cs = coroutineScope = CoroutineScopeKt.CoroutineScope(
                    SupervisorKt.SupervisorJob(getMainScope().getCoroutineContext().get(Job.Key)).plus(
                            Dispatchers.getMain()
                    )
            );
        }
        MethodTrace.exit(97401);
        return cs;
    }

    public final String getMultiSensorStatusText() {
        MethodTrace.enter(97647);
        if (device.isSupportMultiSensor()) {
            HashSet<Boolean> set = new HashSet<>();
            for (int channelId : device.getChannelIdList()) {
                // if current channel does not support lens mask, will not add to set
                if (SettingManagerContext.instance.isLensMaskScheduleSupported(channelId)) {
                    set.add(SettingManagerContext.instance.isChannelFlag(channelId));
                }
            }

            // 不包含任何，或者全包含
            boolean contains = set.contains(Boolean.TRUE);
            // The set holds at most TRUE and FALSE. It may hold neither, when no channel supports
            // lens mask scheduling, or both, when the channels disagree. Either way no single
            // status applies, so an empty string is returned.
            if (contains == set.contains(Boolean.FALSE)) {
                MethodTrace.exit(97647);
                return "";
            }
            // Here exactly one value is in the set, so every supporting channel shares the same
            // flag.
            if (contains) {
                String string = getString(StringRes.statusEnabled);
                MethodTrace.exit(97647);
                return string;
            } else {
                String string = getString(StringRes.statusDisabled);
                MethodTrace.exit(97647);
                return string;
            }
        } else {
            // Without multi-sensor support, only the currently selected channel's flag decides the
            // text.
            String string = getString(SettingManagerContext.instance.isChannelFlag(channelId) ? StringRes.statusEnabled : StringRes.statusDisabled);
            MethodTrace.exit(97647);
            return string;
        }
    }

    public final void setChannelOption(int lensMaskChannelOption, int lensMaskChannelOptionFlag) {
        MethodTrace.enter(97658);
        settingHelper.updateChannelOption(
                getMainScope(),
                device.getCloudDeviceID(),
                deviceType,
                channelId,
                lensMaskChannelOption,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97344);
                        showLoading(null);
                        MethodTrace.exit(97344);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(97345);
                        dismissLoading();
                        if (response.getError() == 0) {
                            // The option flag is only stored locally when option 0 was sent. Other
                            // options only trigger the refresh that follows.
                            if (lensMaskChannelOption == 0) {
                                settingHelper.applyChannelOption(
                                        device.getDevID(),
                                        getSelectedChannel(IPCSettingFragment.this),
                                        lensMaskChannelOptionFlag);
                            }
                            setWifiDirectEnabled(IPCSettingFragment.this, false);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(97345);
                    }
                });
        MethodTrace.exit(97658);
    }

    public final boolean isCloudStorageActive(int channelID) {
        MethodTrace.enter(97473);
        if (device.isSupportShare()) {
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService()
                    .getCloudStorageServiceInfo(device.getCloudDeviceID(), Math.max(channelID, 0));
            if (cloudStorageServiceInfo != null) {

                // States 0, 3 and 5 count as inactive and any other state counts as active.
                // Without share support, or with no service info, the answer is false.
                boolean result = cloudStorageServiceInfo.getState() != 0
                        && cloudStorageServiceInfo.getState() != 3
                        && cloudStorageServiceInfo.getState() != 5;
                MethodTrace.exit(97473);
                return result;
            }
            MethodTrace.exit(97473);
            return false;
        }
        MethodTrace.exit(97473);
        return false;
    }

    public final String getModeTitleText() {
        MethodTrace.enter(97684);
        // States 0 and 1 share the calibrating title, state 2 shows the finished title, and any
        // other state shows an empty title.
        switch (calibrationState) {
            case 0:
            case 1:
                String string = getString(StringRes.calibratingTitle);
                MethodTrace.exit(97684);
                return string;
            case 2:
                String string2 = getString(StringRes.calibrationFinishedTitle);
                MethodTrace.exit(97684);
                return string2;
            default:
                MethodTrace.exit(97684);
                return "";
        }
    }

    public final void initGreeterItem(View rootView) {
        MethodTrace.enter(97580);
        greeterItem = rootView.findViewById(ViewIds.greeterItem);
        // The greeter item is shown only when the device is online and supports greeters. Its
        // enabled state comes from feature 17.
        if (device.isSupportGreeter() && isDeviceOnline) {
            greeterItem
                    .setOnItemViewClickListener(this)
                    .setEnable(activity.isFeatureEnabled(17))
                    .updateRightTv(((GreeterConfig) GreeterConfig.Companion.getInstance()).getStatusText())
                    .setVisibility(View.VISIBLE);
        } else {
            greeterItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97580);
    }

    @Override
    public void refreshView() {
        MethodTrace.enter(97409);
        device = activity.getCurrentDevice();
        isDeviceOnline = device.isOnline();
        if (device.isNVR()) {
            ChannelForCover channelForCover = device.getChannelBeanByID(channelId);
            // For an NVR, the channel counts as online only if its bean exists and is both active
            // and online.
            channelOnline = channelForCover != null && channelForCover.isActive() && channelForCover.isOnline();
            activity.refreshChannelList();
        }
        SettingManagerContext settingManagerContext = SettingManagerContext.instance;
        calibrating = settingManagerContext.isDoorbellCalling();
        disassembleDetEnabled = settingManagerContext.isSmartBoxOnline();
        // The online-only settings are hidden for offline devices and for doorbells. Battery
        // doorbells and shared channels keep them. Once hidden, they are not made visible again
        // here.
        if ((!isDeviceOnline || device.isDoorBell()) && !device.isBatteryDoorbell() && !device.isSharedDevice(channelId)) {
            rootView.findViewById(ViewIds.onlineSettingLayout).setVisibility(View.GONE);
        }
        initView();
        MethodTrace.exit(97409);
    }

    public final void toggleDeviceState() {
        MethodTrace.enter(97672);
        showLoading("");
        // The current state is captured before the request so that the callback receives the value
        // that was toggled from. The request itself sends the negated value.
        final boolean isEnable = SettingManagerContext.instance.isMotionAlarmEnabled();
        final IPCSettingFragment self = this;
        settingStore.setDeviceState(
                getMainScope(),
                device.getDevID(),
                channelId,
                deviceType,
                !isEnable,
                null,
                (r) -> self.onCalibrationResponse(isEnable, r));
        MethodTrace.exit(97672);
    }
}
