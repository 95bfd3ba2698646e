package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.galrinix.SettingWiFiActivity;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.ColorRes;
import app.res.ViewIds;
import app.res.ServiceLocator;
import app.res.StringRes;

import app.callback2.LoadCallback;
import share.ShareEntryType;
import app.track2.TrackProxy;
import tracelog.MethodTrace;
import devicesetting.DevResponseCallback;
import devicesetting.OblaVikRepository;
import router.RouterHelper;

import java.util.ArrayList;
import java.util.List;

import ui.binding2.IpcSettingV2Binding;

/**
 * Fragment for IPC settings.
 */
public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener,
    SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String dialogTag;
    public static final String apiTag;
    public SettingItemView securityItem;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public IntegerListAdapter channelAdapter;
    public boolean isListExpanded;
    public boolean isFeatureEnabled;
    public int channelId;
    public boolean needReload;
    public boolean isChannelSwitchOn;
    public int pendingValue;
    public boolean dataReady;
    public SettingItemView deviceInfoItem;
    public SettingItemView cloudSpeakerItem;
    public SettingItemView detailItem;
    public SettingItemView extraSettingItem;
    public RelativeLayout encryptLayout;
    public int itemListType;
    public SettingItemView cloudAccountItem;
    public Button actionButton;
    public SettingItemView wifiItem;
    public View rootView;
    public TextView statusText;
    public PicEditTextDialog picEditDialog;
    public ShareDeviceBeanInfo shareDeviceInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(97942);
        // Request 407 is handled on its own and returns early, so none of the later result
        // handling or the final refreshView runs for it; a success result only closes the open
        // picture edit dialog.
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (picEditDialog != null) {
                    picEditDialog.dismiss();
                }
            }
            MethodTrace.exit(97942);
            return;
        }
        // Any successful result may have changed the device, so the cached device is re-read from
        // the hosting activity before the request-specific branches below use it.
        if (resultCode == 1) {
            device = settingActivity.getDevice();
        }
        // A successful 1802 result only sets needReload; the reload itself is deferred to
        // onResume, which also hides the action button and clears the flag.
        if (requestCode == 1802 && resultCode == 1) {
            needReload = true;
        }
        // Request 301 leaves this screen for the main activity on tab 0 and returns without
        // refreshing, since this fragment is no longer shown.
        if (requestCode == 301) {
            k2.a_2.d().b("/ModuleMain/MainActivity").withFlags(603979776).withInt("tab_index", 0).navigation(settingActivity);
            MethodTrace.exit(97942);
            return;
        }
        if (requestCode == 201) {
            device = settingActivity.getDevice();
        }
        // After 508 the device is re-read and its media encryption status is copied into the
        // shared SettingManagerContext so later reads agree with the device.
        if (requestCode == 508) {
            DeviceForSetting setting = device = settingActivity.getDevice();
            SettingManagerContext.INSTANCE.setMediaEncryptStatus(setting.getMediaEncryptStatus());
        }
        // Only a successful 205 whose bind verify type is 3 continues; the security verify type
        // then picks share or delete, and it defaults to NONE so a missing extra does nothing.
        if (requestCode == 205 && resultCode == 1 && data != null
                && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3) {
            int verifyType = data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.getValue());
            if (verifyType == IPCAppBaseConstants.SecurityVerifyType.SHARE.getValue()) {
                if (settingActivity != null) {
                    ServiceLocator.INSTANCE.getShareService().startShareSetting(settingActivity, this,
                            ShareEntryType.SHARE_GENERAL_SETTING, shareDeviceInfo, true, device.getDeviceID());
                    // The pending share info is used once, then cleared so a later verification
                    // cannot reuse it.
                    shareDeviceInfo = null;
                }
            } else if (verifyType == IPCAppBaseConstants.SecurityVerifyType.DELETE.getValue()) {
                device = settingActivity.getDevice();
                // The channel id is refreshed from the activity before choosing, because an NVR
                // channel is removed as a channel and not as a whole device.
                int channel = channelId = settingActivity.getChannelId();
                if (device.isNVRChannelDevice(channel)) {
                    deleteNvrChannelDevice();
                } else {
                    deleteDevice();
                }
            }
        }
        if (requestCode == 56 && resultCode == 1) {
            loadConnectionInfo();
        }
        // Both wifi result codes carry the current SSID and RSSI; the row is only updated when an
        // SSID came back, but connection info is reloaded either way.
        if ((requestCode == 415 || requestCode == 428) && resultCode == 1 && data != null && wifiItem != null) {
            String ssid = data.getStringExtra("setting_ipc_current_ssid");
            int rssi = data.getIntExtra("setting_ipc_current_rssi", 0);
            if (!TextUtils.isEmpty(ssid)) {
                wifiItem.updateRightTv(ssid).updateRightDynamicIv(getSignalIcon(rssi));
            }
            loadConnectionInfo();
        }
        if (requestCode == 419 && resultCode == 1 && data != null) {
            if (data.getBooleanExtra("update_super_definition_config", false)) {
                refreshObvaZoConfig();
            }
            if (data.getBooleanExtra("update_people_detection_status", false)) {
                // A people detection change refreshes only the detection items in the list, here
                // the single entry 3.
                ArrayList<Integer> list = new ArrayList<>();
                list.add(Integer.valueOf(3));
                refreshDetectionItems(list);
            }
        }
        if (requestCode == 34) {
            reloadDeviceInfo();
        }
        if (requestCode == 518 && resultCode == 1) {
            showToast(getString(StringRes.settingSuccess));
            if (cloudAccountItem != null) {
                cloudAccountItem.updateRightTv(getString(StringRes.statusOpened));
            }
        }
        // The cloud row shows "not opened" only when the repository status equals that exact
        // localized string; any other status, null included, is shown as opened.
        if (requestCode == 2501 && isCloudServiceShown()) {
            String status = OblaVikRepository.INSTANCE.getServiceStatus(device.getCloudDeviceID());
            int notOpenedRes = StringRes.statusNotOpened;
            if (TextUtils.equals(status, getString(notOpenedRes))) {
                cloudAccountItem.updateRightTv(getString(notOpenedRes));
            } else {
                cloudAccountItem.updateRightTv(getString(StringRes.statusOpened));
            }
        }
        // Every path that did not return early ends in a full view refresh.
        refreshView();
        MethodTrace.exit(97942);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(97946);
        TrackProxy.INSTANCE.trackClick(view);
        int id = view.getId();
        if (id == ViewIds.actionButton) {
            onActionButtonClicked();
        } else if (id == ViewIds.infoEntry) {
            onInfoEntryClicked();
        } else if (id == ViewIds.storageEntry) {
            onStorageEntryClicked();
        } else if (id == ViewIds.showMoreButton) {
            if (channelAdapter != null) {
                channelAdapter.setData(buildItemList(itemListType));
                updateShowMore(false);
                isListExpanded = true;
            }
        } else if (id == ViewIds.deleteChannelButton) {
            showDeleteChannelDialog();
        } else if (id != ViewIds.leftSwitchButton && id != ViewIds.rightSwitchButton) {
            if (id != ViewIds.quickSettingItem && id == ViewIds.mediaEncryptLayout) {
                openMediaEncryptSetting();
            }
        } else {
            onSwitchButtonClicked(id);
        }
        MethodTrace.exit(97946);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(97939);
        // initData must run before initView, since the view setup reads the device and flags it
        // prepares.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        MethodTrace.exit(97939);
        return rootView;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(97941);
        super.onDestroy();
        // Jobs started under this fragment's job name are cancelled on destroy so their callbacks
        // do not reach a destroyed fragment.
        deviceManager.cancelJobs(getJobName());
        MethodTrace.exit(97941);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        MethodTrace.enter(97948);
        int id = view.getId();
        if (id == ViewIds.lightSwitchItem) {
            toggleLightSwitch();
        } else if (id == ViewIds.soundSwitchItem) {
            toggleSoundSwitch();
        } else if (id == ViewIds.ecSwitchItem) {
            toggleEcSwitch();
        } else if (id == ViewIds.lensMaskItem) {
            toggleLensMask();
        } else if (id == ViewIds.channelSwitchItem) {
            onChannelSwitchClicked();
        } else if (id == ViewIds.recordSwitchItem) {
            toggleRecordSwitch();
        } else if (id == ViewIds.alarmSwitchItem) {
            toggleAlarmSwitch();
        } else if (id == ViewIds.powerModeItem) {
            togglePowerMode();
        } else if (id == ViewIds.sirenItem) {
            // The siren switch flips the state stored in SettingManagerContext for the siren
            // channel, which may differ from channelId.
            int sirenChannel = getSirenChannelId();
            setSirenEnabled(sirenChannel, !SettingManagerContext.INSTANCE.isSirenEnabled(sirenChannel));
        }
        MethodTrace.exit(97948);
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        MethodTrace.enter(97947);
        int id = view.getId();
        if (id == ViewIds.messagePushItem) {
            openMessagePushSetting();
        } else if (id == ViewIds.detectionAlarmItem) {
            openDetectionAlarmSetting();
        } else if (id == ViewIds.authSettingItem) {
            openAuthSetting();
        } else if (id == ViewIds.generalSettingItem) {
            openGeneralSetting();
        } else if (id == ViewIds.displaySettingItem) {
            openDisplaySetting();
        } else if (id == ViewIds.targetTrackPlanItem) {
            openTargetTrackPlan();
        } else if (id == ViewIds.planSettingItem) {
            openPlanSetting();
        } else if (id == ViewIds.targetTrackItem) {
            openTargetTrackSetting();
        } else if (id == ViewIds.recordSettingItem) {
            openRecordSetting();
        } else if (id == ViewIds.greeterModeItem) {
            openGreeterModeSetting();
        } else if (id == ViewIds.customVoiceItem) {
            openCustomVoiceSetting();
        } else if (id == ViewIds.apSettingItem) {
            openApSetting();
        } else if (id == ViewIds.timerPlanItem) {
            openTimerPlanSetting();
        } else if (id == ViewIds.audioSettingItem) {
            openAudioSetting();
        } else if (id == ViewIds.imageSettingItem) {
            openImageSetting();
        } else if (id == ViewIds.osdSettingItem) {
            openOsdSetting();
        } else if (id == ViewIds.lightSettingItem) {
            openLightSetting();
        } else if (id == ViewIds.intelligentLightItem) {
            openIntelligentLightSetting();
        } else if (id == ViewIds.videoCaptureItem) {
            openVideoCaptureSetting();
        } else if (id == ViewIds.nightModeItem) {
            openNightModeSetting();
        } else if (id == ViewIds.securityItem) {
            openSecuritySetting();
        } else if (id == ViewIds.personalizationItem) {
            openPersonalizationSetting();
        } else if (id == ViewIds.cellularItem) {
            openCellularSetting();
        } else if (id == ViewIds.doorbellItem) {
            openDoorbellSetting();
        } else if (id == ViewIds.fishEyeItem) {
            openFishEyeSetting();
        } else if (id == ViewIds.bypassItem) {
            openBypassSetting();
        } else if (id == ViewIds.chimeRelationItem) {
            openChimeRelationSetting();
        } else if (id == ViewIds.cloudServiceItem) {
            openCloudServicePage();
        } else if (id == ViewIds.privacyMaskItem) {
            openPrivacyMaskSetting();
        } else if (id == ViewIds.visitorTalkItem) {
            openVisitorTalkSetting();
        } else if (id == ViewIds.cloudStorageWriteItem) {
            openCloudStorageWriteSetting();
        } else if (id == ViewIds.sdCardItem) {
            openSdCardSetting();
        } else if (id == ViewIds.upgradeItem) {
            openUpgradePage();
        } else if (id == ViewIds.deviceNameItem) {
            Bundle bundle = new Bundle();
            bundle.putInt("setting_page_type", 3);
            DeviceSettingModifyActivity.startForResult(settingActivity, this, device.getDeviceID(), channelId, deviceType, 201, bundle);
        } else if (id == ViewIds.motionTrackingItem) {
            openMotionTrackingSetting();
        } else if (id == ViewIds.timeZoneItem) {
            openTimeZoneSetting();
        } else if (id == ViewIds.smartLockItem) {
            openSmartLockSetting();
        } else if (id == ViewIds.bluetoothSettingItem) {
            if (settingActivity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_device_mac", device.getMac());
                bundle.putInt("extra_channel_id", channelId);
                bundle.putInt("extra_list_type", deviceType);
                RouterHelper.navigationForResult("bluetooth-setting", settingActivity, 427, bundle);
            }
        } else if (id == ViewIds.timedTaskItem) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", device.getCloudDeviceID());
            bundle.putLong("extra_device_id", device.getDeviceID());
            bundle.putInt("extra_channel_id", channelId);
            bundle.putInt("extra_list_type", deviceType);
            RouterHelper.navigation("timed-task-manage", bundle);
        } else if (id == ViewIds.pushNotifyItem) {
            openPushNotifySetting();
        } else if (id == ViewIds.alarmPeriodItem) {
            openAlarmPeriodSetting();
        } else if (id == ViewIds.welcomeLightPeriodItem) {
            openWelcomeLightPeriodSetting();
        } else if (id == ViewIds.chimeFileItem) {
            openChimeFileSetting();
        } else if (id == ViewIds.quickSettingItem) {
            openQuickSetting();
        } else if (id == ViewIds.lightPeriodItem) {
            openLightPeriodSetting();
        } else if (id == ViewIds.blackListItem) {
            openModifyPage(53);
        } else if (id == ViewIds.reminderVolumeItem) {
            openReminderVolumeSetting();
        } else if (id == ViewIds.privacyScheduleItem) {
            openPrivacyScheduleSetting();
        } else if (id == ViewIds.powerManagementItem) {
            openPowerManagementSetting();
        } else if (id == ViewIds.wifiSettingItem) {
            if (device.isSupportWifiSwitch()) {
                Bundle bundle = new Bundle();
                // This screen is given the device's devID under the mac key, while the bluetooth
                // screen gets getMac.
                bundle.putString("extra_device_mac", device.getDevID());
                bundle.putInt("extra_list_type", deviceType);
                RouterHelper.navigationForResult("wifi-network", settingActivity, 428, bundle);
            } else if (device.isSupportGalriNix() && wifiConnectionInfo != null) {
                SettingWiFiActivity.start(settingActivity, this, device.getDeviceID(), -1, deviceType,
                        wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid(),
                        wifiConnectionInfo.getRssi());
            } else if (device.isDoorbellDevice()) {
                openDoorbellWifiSetting();
            }
        } else if (id == ViewIds.dateTimeItem) {
            openDateTimeSetting();
        } else if (id == ViewIds.advancedSettingItem) {
            openAdvancedSetting();
        } else if (id == ViewIds.channelModifyItem) {
            openChannelModifyPage();
        } else if (id == ViewIds.cameraSettingItem) {
            openCameraSetting();
        } else if (id == ViewIds.ecSwitchItem) {
            // The EC setting page opens only after runAfterCheck lets it through.
            runAfterCheck(() -> openEcSetting());
        } else if (id == ViewIds.dayNightItem) {
            openDayNightSetting();
        } else if (id == ViewIds.watchDogItem) {
            openWatchDogSetting();
        } else if (id == ViewIds.wifiSwitchItem) {
            openWifiSwitchSetting();
        } else if (id == ViewIds.deviceLocationItem) {
            openDeviceLocationSetting();
        } else if (id == ViewIds.sunriseSyncItem) {
            Bundle bundle = new Bundle();
            DeviceSettingModifyActivity.startForResult(settingActivity, this, device.getDeviceID(), channelId, deviceType, 18, bundle);
        } else if (id == ViewIds.lensMaskItem) {
            openLensMaskSetting();
        } else if (id == ViewIds.powerModeItem) {
            openModifyPage(75);
        } else if (id == ViewIds.motionReportItem) {
            openMotionReportSetting();
        } else if (id == ViewIds.detectionSettingItem) {
            openDetectionSetting();
        } else if (id == ViewIds.aiAssistantItem) {
            settingActivity.openAiAssistant();
        } else if (id == ViewIds.videoSettingItem) {
            openVideoSetting();
        } else if (id == ViewIds.deviceShareItem) {
            ServiceLocator.INSTANCE.getDeviceShareService().startDeviceShare(settingActivity, this, device.getDeviceID(), deviceType, true);
        } else if (id == ViewIds.ringtoneItem) {
            openRingtoneSetting();
        } else if (id == ViewIds.sirenItem) {
            openSirenSetting();
        }
        MethodTrace.exit(97947);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(97940);
        super.onResume();
        // The personalization status is refreshed on resume only while its row is shown and the
        // device lacks shadow support.
        if (rootView.findViewById(ViewIds.personalizationItem).getVisibility() == View.VISIBLE && !device.isSupportShadow()) {
            refreshPersonalizationStatus();
        }
        if (needReload) {
            reloadAfterChange();
            actionButton.setVisibility(View.GONE);
            needReload = false;
        }
        if (rootView.findViewById(ViewIds.advancedSettingItem).getVisibility() == View.VISIBLE) {
            refreshAdvancedStatus();
        }
        MethodTrace.exit(97940);
    }

    /**
     * Shows the channel delete confirmation; the text depends on NVR and multi-sensor support, and
     * the channel name is empty when no channel matches channelId.
     */
    public final void showDeleteChannelDialog() {
        MethodTrace.enter(98019);
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        String name;
        if (channel != null) {
            name = channel.getName();
        } else {
            name = "";
        }
        String title = getString(StringRes.deleteDialogTitle);
        String message;
        if (device.isStrictNVRDevice() && device.isSupportMultiSensor()) {
            if (device.isSupportCustomIpcManage()) {
                title = getString(StringRes.deleteCustomChannelTitle);
                message = getString(StringRes.deleteCustomChannelMessage, name);
            } else {
                message = getString(StringRes.deleteMultiSensorChannelMessage, name);
            }
        } else {
            message = getString(StringRes.deleteChannelMessage, name);
        }
        TipsDialog.newInstance(title, message, true, false).addButton(0, getString(StringRes.confirmDelete), ColorRes.buttonWarning)
                .addButton(1, getString(StringRes.cancel)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(97833);
                dialog.dismiss();
                if (which == 0) {
                    IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                    // Device type 0 removes the whole device; any other type removes only the
                    // current channel.
                    if (fragment.deviceType == 0) {
                        IPCSettingV2Fragment.removeDevice(fragment);
                    } else {
                        IPCSettingV2Fragment.removeChannel(fragment);
                    }
                }
                MethodTrace.exit(97833);
            }
        }).show(getChildFragmentManager());
        MethodTrace.exit(98019);
    }

    public final void initMediaEncryptView(View view) {
        MethodTrace.enter(97990);
        encryptLayout = view.findViewById(ViewIds.mediaEncryptLayout);
        // Media encryption is offered only for device type 0 with either encryption or
        // password-change verification support, and never on a cheap battery doorbell.
        boolean supportEncrypt = deviceType == 0 && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd());
        if (isFeatureEnabled && supportEncrypt && !device.isCheapBatteryDoorbell()) {
            encryptLayout.setOnClickListener(this);
            encryptLayout.setVisibility(View.VISIBLE);
        } else {
            encryptLayout.setVisibility(View.GONE);
        }
        MethodTrace.exit(97990);
    }

    public final void initCloudSpeakerView(View view) {
        MethodTrace.enter(98136);
        // The cloud speaker row reuses the timedTaskItem view, so tapping it opens the timed task
        // page.
        cloudSpeakerItem = view.findViewById(ViewIds.timedTaskItem);
        if (device.isSupportCloudSpeaker() && isFeatureEnabled && deviceType == 0) {
            cloudSpeakerItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            cloudSpeakerItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98136);
    }

    public final void openChannelModifyPage() {
        MethodTrace.enter(98035);
        openModifyPageWithType(64, -1);
        MethodTrace.exit(98035);
    }

    /**
     * Asks the device to set the channel switch to the opposite of the cached state. On success
     * the stored state is flipped and the switch redrawn; on error the network error message is
     * shown and the state stays as it was.
     */
    public final void requestChannelSwitch() {
        MethodTrace.enter(98155);
        settingManager.requestChannelSwitch(device.getCloudDeviceID(), deviceType, channelId, !isChannelSwitchOn, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97863);
                IPCSettingV2Fragment.this.dismissLoading();
                if (response.getError() == 0) {
                    SettingManagerContext.INSTANCE.setChannelSwitchOn(!IPCSettingV2Fragment.getChannelSwitchState(IPCSettingV2Fragment.this));
                    IPCSettingV2Fragment.refreshChannelSwitch(IPCSettingV2Fragment.this);
                } else {
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97863);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97862);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97862);
            }
        }, apiTag);
        MethodTrace.exit(98155);
    }

    /**
     * The dialog is tagged with dialogTag on the parent fragment manager, and onPicEditConfirm
     * handles the confirm tap.
     */
    public final void showPicEditTextDialog() {
        MethodTrace.enter(97985);
        CommonWithPicEditTextDialog.newInstance(getString(StringRes.picEditDialogTitle), true, false, 4, null)
                .setOnConfirmClickListener(dialog -> onPicEditConfirm(dialog)).show(getParentFragmentManager(), dialogTag);
        MethodTrace.exit(97985);
    }

    /**
     * Removes the given devices one after another, stopping at the first failure.
     */
    public final void removeDevicesInOrder(List<DeviceForList> devices) {
        // The list is changed in place: each device is removed from the head only after its delete
        // succeeds, so on failure it still holds the failed device and those after it. An empty
        // list goes straight to completion.
        MethodTrace.enter(98016);
        if (devices.isEmpty()) {
            dismissLoading();
            onDevicesRemoved();
        } else {
            deviceManager.deleteDeviceById(getMainScope(), devices.get(0).getDevID(), deviceType, 0, new LoadCallback() {
                @Override
                public void onFinish(int result) {
                    MethodTrace.enter(97832);
                    if (result == 0) {
                        devices.remove(0);
                        IPCSettingV2Fragment.continueRemovingDevices(IPCSettingV2Fragment.this, devices);
                    } else {
                        IPCSettingV2Fragment.this.dismissLoading();
                        IPCSettingV2Fragment.onRemoveDevicesFailed(IPCSettingV2Fragment.this);
                    }
                    MethodTrace.exit(97832);
                }

                @Override
                public void onLoading() {}
            });
        }
        MethodTrace.exit(98016);
    }

    /**
     * The group header is shown while at least one of personalization, cellular or advanced
     * settings is visible, and hidden otherwise.
     */
    public final void updateSectionVisibility() {
        MethodTrace.enter(97954);
        if (rootView.findViewById(ViewIds.personalizationItem).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.cellularItem).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.advancedSettingItem).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.settingGroupHeader).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.settingGroupHeader).setVisibility(View.GONE);
        }
        MethodTrace.exit(97954);
    }

    @Override
    public IpcSettingV2Binding inflateViewBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(97938);
        IpcSettingV2Binding ret = IpcSettingV2Binding.inflate(inflater, container, false);
        MethodTrace.exit(97938);
        return ret;
    }

    public final void openCloudServicePage() {
        MethodTrace.enter(98186);
        // Nothing opens when the fragment has no live activity.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Doorbell dual devices, and strict multi-sensor IPCs with channelId -1, open the
            // service page on channel 0; all others use channelId.
            int channel = !device.isDoorbellDualDevice() && (!device.isMultiSensorStrictIPC() || channelId != -1) ? channelId : 0;
            ServiceLocator.INSTANCE.getValueAddedService().startServicePage(getActivity(), this, device.getCloudDeviceID(), channel, false, false);
            MethodTrace.exit(98186);
            return;
        }
        MethodTrace.exit(98186);
    }

    public final void onChannelSwitchClicked() {
        MethodTrace.enter(97967);
        // Only turning the channel on is checked. A channel that is not our own device gets a tip
        // dialog, and in cloud mode an active channel whose device is not in the local list (id
        // -1) gets a toast; neither sends a request.
        if (!isChannelSwitchOn) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            if (channel != null && !channel.isOurOwnDevice()) {
                TipsDialog.newInstance(getString(StringRes.notOwnDeviceTip), "", false, false).addButton(2, getString(StringRes.iKnow))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        MethodTrace.enter(97845);
                        dialog.dismiss();
                        MethodTrace.exit(97845);
                    }
                }).show(getParentFragmentManager(), dialogTag);
                MethodTrace.exit(97967);
                return;
            }
            if (deviceManager.isCloudMode() && channel != null && channel.isActive()
                    && deviceManager.getDeviceByDevId(channel.getDeviceIdUnderChannel(), 0).getDeviceID() == -1L) {
                showToast(getString(StringRes.channelDeviceNotAddedTip));
                MethodTrace.exit(97967);
                return;
            }
        }
        requestChannelSwitch();
        MethodTrace.exit(97967);
    }

    public final void showNotSupportedTipsDialog() {
        MethodTrace.enter(98154);
        TipsDialog.newInstance(getString(StringRes.operationNotSupportedTip), null, false, false).addButton(2, getString(StringRes.iKnow))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(97861);
                dialog.dismiss();
                MethodTrace.exit(97861);
            }
        }).show(getParentFragmentManager(), dialogTag);
        MethodTrace.exit(98154);
    }

    public final void showDeleteDeviceDialog() {
        MethodTrace.enter(98009);
        String title;
        String message;
        // Device type 1 gets an NVR title with no message; other types name the device alias only
        // when it has no sub or linked devices, and otherwise show the linked device warning.
        if (deviceType == 1) {
            title = getString(StringRes.deleteNvrTitle);
            message = "";
        } else {
            title = getString(StringRes.deleteDialogTitle);
            message = !hasSubDevices() && !hasLinkedDevices()
                    ? String.format(getString(StringRes.deleteDeviceMessage), device.getAlias())
                    : getString(StringRes.deleteLinkedDeviceMessage);
        }
        TipsDialog.newInstance(title, message, false, false).addButton(0, getString(StringRes.confirmDelete), ColorRes.buttonWarning)
                .addButton(1, getString(StringRes.cancel), ColorRes.buttonDefault, Typeface.DEFAULT)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(97827);
                dialog.dismiss();
                if (which == 0) {
                    IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                    // Device type 0 removes the device; any other type goes down the NVR removal
                    // path.
                    if (fragment.deviceType == 0) {
                        IPCSettingV2Fragment.removeDevice(fragment);
                    } else {
                        IPCSettingV2Fragment.removeNvrDevice(fragment);
                    }
                }
                MethodTrace.exit(97827);
            }
        }).show(getParentFragmentManager(), dialogTag);
        MethodTrace.exit(98009);
    }

    public final void initSubTypeItem(View view) {
        MethodTrace.enter(98025);
        securityItem = view.findViewById(ViewIds.securityItem);
        // Sub type 4 uses its own title for the security row.
        if (device.getSubType() == 4) {
            securityItem.updateTitleTv(getString(StringRes.securitySubTypeTitle));
        }
        if (isFeatureEnabled) {
            // The row is enabled according to the activity's setting permission 4.
            securityItem.setOnItemViewClickListener(this).setEnable(settingActivity.isSettingEnabled(4)).setVisibility(View.VISIBLE);
        } else {
            securityItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98025);
    }
}
