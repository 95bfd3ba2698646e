package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.tpshareexportmodule.ShareService;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.LampSettingHelper;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.ServiceLocator;
import app.res.StringRes;

import devicesetting.AudioAlarmPlanHolder;
import devicesetting.DeviceSettingsApi;
import devicesetting.DevResponseCallback;
import devicesetting.DoorbellSettingProvider;
import devicesetting.OperationCallback;
import devicesetting.SettingsCache;

import shareentry.ShareEntryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tracelog.MethodTrace;

import app.devicehelper.AppUtils;

/**
 * Device settings page for one device or channel. It shows or hides each setting item from the
 * device's capabilities and the feature flag, and opens the matching modify page when an item is
 * clicked.
 */
public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG;
    public static final String DEVICE_STATUS_TAG;
    public static final String AI_PLUG_REQUEST_TAG;
    public static final String SHADOW_DIALOG_TAG;

    public boolean feature;
    public boolean channelOnline;
    public SettingItemView motionSettingItem;
    public SettingItemView soundSettingItem;
    public SettingItemView peopleVisitItem;
    public int channelId;
    public SettingItemView alarmItem;
    public SettingItemView lightItem;
    public SettingItemView quickAudioItem;
    public SettingItemView playbackItem;
    public int requestCode;
    public SettingItemView alarmLinkageItem;
    public boolean needReload;
    public boolean hasDeviceUpgrade;
    public DoorbellCapabilityBean doorbellCapability;
    public SettingItemView disassembleItem;
    public SettingItemView deviceInfoItemView;
    public SettingItemView panelItem;
    public PetDetectInfo petDetectInfo;
    public SettingItemView channelCountItem;
    public TimeMiniatureInfo timeMiniatureInfo;
    public SettingItemView securityBulletinItem;
    public SecurityBulletinInfo securityBulletinInfo;
    public SettingItemView nightVisionItem;
    public boolean dataLoaded;
    public SettingItemView exposeOptimizeItem;
    public int loadState;
    public SettingItemView extraItem;
    public SettingItemView voiceWakeupItem;
    public int pendingValue;
    public Button calibButton;
    public GunBallDeviceCalibDialog calibDialog;
    public final DeviceSettingsApi channelService;
    public int multiSensorChannelIndex;
    public ShareDeviceBeanInfo shareDeviceInfo;

    /**
     * Shows the voice alarm item only when the device supports it and the feature flag is set. The
     * right text is the number of enabled plans, or the disabled label when none are enabled. For
     * example, 3 plans with 2 enabled show the count format filled with 2.
     */
    public final void initVoiceAlarmItem(View root) {
        MethodTrace.enter(98133);

        motionSettingItem = root.findViewById(ViewIds.voiceAlarmItem);
        if (device.isSupportVoiceAlarm() && feature) {
            List<AudioAlarmClockPlanBean> audioAlarmPlans = ((AudioAlarmPlanHolder) AudioAlarmPlanHolder.companion.getInstance()).getAudioAlarmPlans();

            int enabledCount = 0;
            // Only the plans currently held by the shared holder are counted. An empty list gives
            // 0 and so the disabled label.
            for (int i = 0; i < audioAlarmPlans.size(); i++) {
                if (audioAlarmPlans.get(i).isEnabled()) {
                    enabledCount++;
                }
            }

            String rightTxt = enabledCount == 0 ? getString(StringRes.stateDisabled) : getString(StringRes.enabledCountFormat, enabledCount);
            motionSettingItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingItemEnabled(46))
                    .updateRightTv(rightTxt)
                    .setVisibility(View.VISIBLE);
        } else {
            motionSettingItem.setVisibility(View.GONE);
        }

        MethodTrace.exit(98133);
    }

    /**
     * Opens modify page 66. On a strict multi-sensor device whose current channel does not support
     * the lens mask schedule, the multi-sensor channel index is used instead of the current
     * channel.
     */
    public final void updateMultiSensorOption() {
        MethodTrace.enter(98198);

        int fetchChannel = this.channelId;

        boolean multiSensorStrict = device.isMultiSensorStrictIPC();
        if (multiSensorStrict && !SettingManagerContext.instance.isLensMaskScheduleSupported(fetchChannel)) {
            fetchChannel = this.multiSensorChannelIndex;
        }

        openModifyPageWithType(66, fetchChannel);

        MethodTrace.exit(98198);
    }

    /**
     * Opens modify page 210 only while the doorbell provider reports the call feature enabled.
     * Otherwise the click does nothing.
     */
    public final void openModifyPageForResult() {
        MethodTrace.enter(98252);

        if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    this.activity, this,
                    this.device.getDeviceID(), this.channelId, this.deviceType,
                    210, null
            );
        }

        MethodTrace.exit(98252);
    }

    /**
     * Parses a shadow response and may pop the shadow dialog. Unparseable data or a missing result
     * or online field is treated as online.
     */
    public final void handleShadowResponse(DevResponse response) {
        MethodTrace.enter(98253);

        SuccessResponseBean responseBean = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
        // A missing online flag counts as online
        boolean isOnline = responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null ? responseBean.getResult().getOnline().booleanValue() : true;

        // The helper decides from online state, shadow support and sub type whether the dialog is
        // needed. The dialog is shown under SHADOW_DIALOG_TAG.
        boolean shouldPopup = AppUtils.isDryDoorbellWakeUp(isOnline, device.isSupportShadow(), device.getSubType());
        if (shouldPopup) {
            AppUtils.showShadowDialog(getParentFragmentManager(), SHADOW_DIALOG_TAG, true, null);
        }

        MethodTrace.exit(98253);
    }

    /**
     * Builds the ordered list of detection type ids shown for a channel. The add order is the
     * display order, so moving a block reorders the list. The method returns an empty list when
     * the feature is off, or when an NVR channel is offline.
     */
    public final List<Integer> getDetectionTypes(int channelId) {
        MethodTrace.enter(98160);

        List<Integer> providers = new LinkedList<>();

        // An NVR additionally needs the channel online. Other devices depend on the feature flag
        // alone.
        boolean isSupported = device.isNVR() ? this.feature && this.channelOnline : this.feature;
        DetectionInfoBean detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(channelId);

        if (isSupported) {
            // With no detection info, every capability-based type is skipped. Pet detection, time
            // miniature and security bulletin are still checked below.
            if (detectionInfoBean != null) {
                // People, cry, ed and fod types are left out on AI channels.
                if (detectionInfoBean.isSupportPeopleDet() && !this.isAiChannel()) {
                    providers.add(3);
                }
                if (detectionInfoBean.isSupportFd()) {
                    providers.add(17);
                }
                if (device.isSupportFaceComparison()) {
                    providers.add(100);
                }
                // Motion detection is hidden on doorbell devices even when supported.
                if (detectionInfoBean.isSupportMd() && !device.isDoorbellDevice()) {
                    providers.add(0);
                }
                if (detectionInfoBean.isSupportOd()) {
                    providers.add(1);
                }
                // Type 4 is added only when supported, and never for the whole multi-sensor device
                // (channel -1).
                if (!detectionInfoBean.isSupportLcd() || device.isSupportMultiSensor() && channelId == -1) {
                    // pass
                } else {
                    providers.add(4);
                }
                if (detectionInfoBean.isSupportId()) {
                    providers.add(2);
                }
                if (detectionInfoBean.isSupportEr()) {
                    providers.add(5);
                }
                if (detectionInfoBean.isSupportLr()) {
                    providers.add(6);
                }
                if (detectionInfoBean.isSupportWd()) {
                    providers.add(7);
                }
                if (detectionInfoBean.isSupportPg()) {
                    providers.add(8);
                }
                if (detectionInfoBean.isSupportFm()) {
                    providers.add(9);
                }
                if (detectionInfoBean.isSupportPd()) {
                    providers.add(10);
                }
                if (detectionInfoBean.isSupportCd() && !this.isAiChannel()) {
                    providers.add(18);
                }
                if (detectionInfoBean.isSupportEd() && !this.isAiChannel()) {
                    providers.add(24);
                }
                if (detectionInfoBean.isSupportTlt()) {
                    providers.add(13);
                }
                if (detectionInfoBean.isSupportTl()) {
                    providers.add(11);
                }
                if (detectionInfoBean.isSupportTt()) {
                    providers.add(12);
                }
                if (detectionInfoBean.isSupportAe()) {
                    providers.add(16);
                }
                if (detectionInfoBean.isSupportWfd()) {
                    providers.add(14);
                }
                if (detectionInfoBean.isSupportSc()) {
                    providers.add(15);
                }
                if (detectionInfoBean.isSupportCryDet()) {
                    providers.add(19);
                }
                if (detectionInfoBean.isSupportPirDet()) {
                    providers.add(20);
                }
                if (detectionInfoBean.isSupportFod() && !this.isAiChannel()) {
                    providers.add(25);
                }
                // Package detection also needs the cloud-side flag on the device.
                if (detectionInfoBean.isSupportPackageDet() && device.isSupportPackageDetectionFromCloud()) {
                    providers.add(31);
                }
                if (detectionInfoBean.isSupportFallRecognition()) {
                    providers.add(32);
                }
            }

            // Pet detection is added here from separate pet info only when the detection bean does
            // not already report pet support. In that case the pet info field is refreshed;
            // otherwise it keeps its previous value.
            if (detectionInfoBean == null || !detectionInfoBean.isSupportPetDetection()) {
                this.petDetectInfo = SettingManagerContext.instance.getPetDetectInfo(channelId);
                if (this.petDetectInfo != null && this.petDetectInfo.isSupportPetDet()) {
                    providers.add(23);
                }
            }

            this.timeMiniatureInfo = SettingManagerContext.instance.getTimeMiniatureInfo(channelId);

            boolean supportTimeMiniature = device.isSupportTimeMiniature();
            // On a strict multi-sensor device, time miniature support comes from the channel
            // entry, not the device. A missing channel counts as unsupported.
            if (device.isMultiSensorStrictIPC()) {
                ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
                supportTimeMiniature = channelForSetting != null && channelForSetting.isSupportTimeMiniature() ? true : false;
            }
            // Time miniature and security bulletin (below) are offered only when deviceType is 0
            // and their info has been loaded.
            if (this.timeMiniatureInfo != null && supportTimeMiniature && this.deviceType == 0) {
                providers.add(33);
            }

            this.securityBulletinInfo = SettingManagerContext.instance.getSecurityBulletinInfo();
            if (this.securityBulletinInfo != null && device.isSupportSecurityBulletin() && this.deviceType == 0) {
                providers.add(35);
            }
        }

        MethodTrace.exit(98160);
        return providers;
    }

    /**
     * Binds the item views. The capability-driven items are refreshed only when no device upgrade
     * is pending. Quick audio, group visibility and the extra item are always refreshed, after the
     * others so group visibility sees the final item states.
     */
    public final void initItemViews(View view) {
        MethodTrace.enter(98030);

        peopleVisitItem = view.findViewById(ViewIds.peopleVisitItem);
        alarmItem = view.findViewById(ViewIds.alarmItem);
        lightItem = view.findViewById(ViewIds.lightItem);
        alarmLinkageItem = view.findViewById(ViewIds.alarmLinkageItem);

        quickAudioItem = view.findViewById(ViewIds.quickAudioItem);
        playbackItem = view.findViewById(ViewIds.voiceMessageItem);
        disassembleItem = view.findViewById(ViewIds.disassembleItem);
        deviceInfoItemView = view.findViewById(ViewIds.powerModeItem);
        panelItem = view.findViewById(ViewIds.panelItem);
        channelCountItem = view.findViewById(ViewIds.channelCountItem);
        securityBulletinItem = view.findViewById(ViewIds.securityBulletinItem);

        nightVisionItem = view.findViewById(ViewIds.nightVisionItem);
        exposeOptimizeItem = view.findViewById(ViewIds.exposeOptimizeItem);

        if (!this.hasDeviceUpgrade) {
            this.updateCallRecordItem();
            this.updateCallRecordSwitch();
            this.updateSoundSettingItem();
            this.updatePowerModeItem();
            this.updateLedItem();
            this.refreshDisassembleItem();
            this.updatePanelItem();
            this.refreshChannelCount();
            this.refreshSensorItem();
            this.updateNightVisionItem();
            this.refreshExposeOptimizeItem();
            this.updateVoiceMessageItem();
        }

        this.updateQuickAudioItem();
        this.refreshItemGroupVisibility();
        this.updateExtraItemVisibility2();

        MethodTrace.exit(98030);
    }


    /**
     * Right text follows the doorbell link state. The item is visible only for battery doorbells
     * that support voice messages, with the feature flag on.
     */
    public final void updateVoiceMessageItem() {
        MethodTrace.enter(98041);

        String rightText = getString(SettingManagerContext.instance.isDoorbellLinked() ? StringRes.stateEnabled : StringRes.stateDisabled);
        playbackItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setTwoLineWithRightTextStyle(rightText)
                .setVisibility(feature && device.isBatteryDoorbell() && doorbellCapability.isSupportVoiceMessage() ? View.VISIBLE : View.GONE);

        MethodTrace.exit(98041);
    }

    /**
     * Opens the linkage bridge page keyed by the device MAC.
     */
    public final void openDeviceLinkage() {
        MethodTrace.enter(98131);

        Bundle bundle = new Bundle();
        bundle.putString("extra_device_mac", device.getMac());
        AppUtils.openBridgePage("device-linkage", bundle);

        MethodTrace.exit(98131);
    }

    /**
     * Shares the device or the current channel. A strict multi-sensor device is shared as a whole,
     * so the channel id stays -1. When a channel is selected on such a device, the parent device
     * record is loaded from the repository.
     */
    public final void startShareDevice() {
        MethodTrace.enter(98092);

        boolean multiSensorStrict = device.isMultiSensorStrictIPC();
        int shareChannelId = -1;
        DeviceForSetting shareDevice;
        if (multiSensorStrict && this.channelId != -1) {
            shareDevice = this.settingRepo.getDeviceForSetting(device.getCloudDeviceID(), this.deviceType);
        } else {
            shareDevice = device;
        }
        if (!device.isMultiSensorStrictIPC()) {
            shareChannelId = this.channelId;
        }

        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        ServiceService serviceService = serviceLocator.getServiceService();
        shareDeviceInfo = new ShareDeviceBeanInfo(shareDevice.getCloudDeviceID(), shareDevice.getDeviceID(), shareChannelId,
                getDeviceAlias(), shareDevice.getDeviceShare(), shareDevice.isSupportFishEye(),
                shareDevice.isSupportMultiSensor(), shareDevice.isDoorbellDualDevice(), shareDevice.isSupportLTE(),
                shareDevice.getSubType());
        ShareService shareService = serviceLocator.getShareService();

        // The multi-sensor share path needs a CommonBaseActivity host. With any other host the
        // click silently does nothing.
        if (shareDevice.isMultiSensorStrictIPC()) {
            if (getActivity() instanceof CommonBaseActivity) {
                shareService.shareMultiSensorDevice(getMainScope(), (CommonBaseActivity) getActivity(), this,
                        ShareEntryType.SHARE_GENERAL_SETTING, shareDeviceInfo, true, shareDevice.getDeviceID());
            }
        } else {
            CloudStorageServiceInfo serviceInfo;
            // A pending shared service info takes priority over the cloud storage lookup for this
            // device and channel.
            if (serviceService.hasSharedServiceInfo(shareDevice.getCloudDeviceID(), shareChannelId)) {
                serviceInfo = serviceService.getSharedServiceInfo();
            } else {
                serviceInfo = serviceService.getCloudStorageServiceInfo(shareDevice.getCloudDeviceID(), shareChannelId);
            }
            // With no service info, service type 1 is used.
            int serviceType = serviceInfo == null ? 1 : serviceInfo.getServiceType();
            if (getActivity() != null) {
                shareService.shareDevice(getActivity(), this, shareDeviceInfo, serviceType, ShareEntryType.SHARE_GENERAL_SETTING);
            }
        }

        MethodTrace.exit(98092);
    }

    /**
     * Requests the AI plug list and shows the new-version badge when any plug has a newer version.
     * A non-zero error leaves the badge as it was.
     */
    public final void fetchAiPlugList() {
        MethodTrace.enter(98069);

        this.settingRepo.requestAiPlugList(
                this.device.getCloudDeviceID(), this.deviceType,
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse devResponse) {
                        MethodTrace.enter(97849);

                        if (devResponse.getError() == 0) {
                            // Show the badge when any AI plug has a newer version
                            boolean hasUpdate = false;

                            // The flag never resets once set, so the badge shows if at least one
                            // plug has an update. An empty list leaves it hidden.
                            for (AIPlugBean aiPlugBean : SettingManagerContext.instance.getAiPlugBeans()) {
                                boolean updateIv = hasUpdate;
                                if (updateIv || aiPlugBean.getMNewVersion()) {
                                    hasUpdate = true;
                                }
                            }

                            IPCSettingV2Fragment.getAiPlugItem(IPCSettingV2Fragment.this)
                                    .updateRightDynamicIvVisibility(hasUpdate)
                                    .updateRightDynamicIv(ResourceIds.newVersionBadge);
                        }

                        MethodTrace.exit(97849);
                    }

                    @Override
                    public void onLoading() {
                    }
                },
                AI_PLUG_REQUEST_TAG
        );

        MethodTrace.exit(98069);
    }

    /**
     * Uses the channel alias for a selected channel on a device that is not strict multi-sensor.
     * Otherwise, or when the channel entry is missing, it uses the device alias.
     */
    public final String getDeviceAlias() {
        MethodTrace.enter(98093);

        if (this.channelId != -1 && !device.isMultiSensorStrictIPC()) {
            ChannelForCover channelForCover = device.getChannelBeanByID(this.channelId);
            if (channelForCover != null) {
                String alias = channelForCover.getAlias();
                MethodTrace.exit(98093);
                return alias;
            }
            String alias = device.getAlias();
            MethodTrace.exit(98093);
            return alias;
        }
        String alias = device.getAlias();
        MethodTrace.exit(98093);
        return alias;
    }

    /**
     * The night vision text counts as full color only when both the stored lamp info and the
     * capability allow people enhance. The item shows only on dual doorbells with at least two
     * night vision modes.
     */
    public final void updateNightVisionItem() {
        MethodTrace.enter(98048);

        LampCapabilityBean lampCapability = this.channelService.getLampCapability(device.getCloudDeviceID(), this.channelId, this.deviceType);
        LampInfoBean lampInfo = LampSettingHelper.instance.getLampInfoBean(this.channelId);

        boolean isColorNightVision = lampInfo.getFullColorPeopleEnhance() && lampCapability.isSupportFullColorPeopleEnhance();
        String visionTag = AppUtils.nightVisionText(lampInfo.getNightVisionMode(), isColorNightVision, false);

        boolean shouldShow = feature && device.isDoorbellDualDevice() && lampCapability.isSupportAtLeastTwoNightVision();
        nightVisionItem.setOnItemViewClickListener(this)
                .setSingleLineWithRightTextStyle(visionTag)
                .setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        MethodTrace.exit(98048);
    }

    /**
     * The right text is driven by the SD card formatting flag from the setting context. The item
     * is enabled per setting id 83.
     */
    public final void initVoiceWakeupItem(View root) {
        MethodTrace.enter(98122);

        voiceWakeupItem = root.findViewById(ViewIds.voiceWakeupItem);
        if (device.isSupportVoiceWakeup() && feature) {
            boolean isOpen = SettingManagerContext.instance.isSdcardFormatting();
            voiceWakeupItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingItemEnabled(83))
                    .setSubTitleTvSingleLine(false)
                    .updateRightTv(getString(isOpen ? StringRes.stateEnabled : StringRes.stateDisabled))
                    .setVisibility(View.VISIBLE);
        } else {
            voiceWakeupItem.setVisibility(View.GONE);
        }

        MethodTrace.exit(98122);
    }

    public final void handleItem47Click() {
        MethodTrace.enter(98197);

        this.openModifyPage(47);

        MethodTrace.exit(98197);
    }


    /**
     * On a strict multi-sensor device, if the current channel is missing or supports neither
     * target nor sound tracking, the first channel supporting either is used before opening page
     * 36.
     */
    public final void openTargetTrackSettings() {
        MethodTrace.enter(98118);

        int finalChannelId = this.channelId;
        boolean multiSensorStrict = device.isMultiSensorStrictIPC();
        if (multiSensorStrict) {
            ChannelForSetting channelForSetting = device.getChannelBeanByID(finalChannelId);
            boolean fallbackChannel = channelForSetting != null && (channelForSetting.isSupportTargetTrack() || channelForSetting.isSupportSoundTrack()) ? false : true;

            if (channelForSetting == null || fallbackChannel) {
                finalChannelId = device.getFirstSupportTargetOrSoundTrackChannel();
            }
        }

        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                this.getActivity(), this,
                this.device.getDeviceID(),
                finalChannelId,
                this.deviceType,
                36,
                null
        );

        MethodTrace.exit(98118);
    }


    /**
     * Strict multi-sensor devices query status with channel -1, meaning the whole device. Others
     * query the current channel. The response is handled under DEVICE_STATUS_TAG.
     */
    public final void fetchDeviceStatus() {
        MethodTrace.enter(98076);

        int fetchChannelId = -1;
        if (!device.isMultiSensorStrictIPC()) {
            fetchChannelId = this.channelId;
        }

        this.settingRepo.requestDeviceStatus(device.getCloudDeviceID(), this.deviceType,
                fetchChannelId, false, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(97851);
                        handleDeviceResponse(IPCSettingV2Fragment.this, response);
                        MethodTrace.exit(97851);
                    }
                    @Override
                    public void onLoading() {
                    }
                }, DEVICE_STATUS_TAG);

        MethodTrace.exit(98076);
    }


    /**
     * Builds the calibration dialog. Cancel marks calibration state true and updates the status
     * text. Confirm asks again through a tips dialog.
     */
    public final GunBallDeviceCalibDialog createCalibDialog() {
        MethodTrace.enter(98242);

        GunBallDeviceCalibDialog dialog = new GunBallDeviceCalibDialog();
        dialog.setCalibCallback(new GunBallDeviceCalibDialog.CalibCallback() {
            private void handleTipsChoice(GunBallDeviceCalibDialog dialog, int optionId, TipsDialog tipsDialog) {
                MethodTrace.enter(97920);

                tipsDialog.dismiss();
                // Only button 2, the positive choice, closes the calibration dialog and finishes
                // calibration. Button 1 just dismisses the tips dialog.
                if (optionId != 2) {
                    // pass
                } else {
                    IPCSettingV2Fragment.setCalibrationState(IPCSettingV2Fragment.this, true);
                    dialog.dismiss();
                    IPCSettingV2Fragment.onCalibrationFinished(IPCSettingV2Fragment.this);
                }

                MethodTrace.exit(97920);
            }
            @Override
            public void onCancel() {
                MethodTrace.enter(97918);

                dialog.dismiss();
                IPCSettingV2Fragment.setCalibrationState(IPCSettingV2Fragment.this, true);
                TPViewUtils.setText(IPCSettingV2Fragment.getStatusTextView(IPCSettingV2Fragment.this), getString(StringRes.calibrationStatusText));

                MethodTrace.exit(97918);
            }

            @Override
            public void onConfirm() {
                MethodTrace.enter(97919);

                TipsDialog.newInstance(
                        getString(StringRes.calibTipsTitle),
                        "",
                        true,
                        false
                ).addButton(1, getString(StringRes.calibTipsNegative))
                        .addButton(2, getString(StringRes.calibTipsPositive), ColorRes.tipsHighlight)
                        .setOnClickListener((optionId, tipsDialog) -> this.handleTipsChoice(dialog, optionId, tipsDialog))
                        .show(IPCSettingV2Fragment.this.getParentFragmentManager(), IPCSettingV2Fragment.getTipsDialogTag());

                MethodTrace.exit(97919);
            }
        });

        MethodTrace.exit(98242);
        return dialog;
    }


    /**
     * The power mode text is read for the pending channel id from the setting context. The item
     * shows only for shadow-capable battery doorbells with a low power mode list, when deviceType
     * is 0.
     */
    public final void updatePowerModeItem() {
        MethodTrace.enter(98042);

        String powerModeStr = this.device.getLowPowerCapability().getPowerModeStr(
                SettingManagerContext.instance.getPendingChannelId()
        );

        deviceInfoItemView.setOnItemViewClickListener(this)
                .setSingleLineWithRightTextStyle(powerModeStr)
                .setVisibility(device.isBatteryDoorbell()
                        && device.isSupportShadow()
                        && device.isSupportLowPower()
                        && device.getLowPowerCapability().getPowerModeListSupport()
                        && deviceType == 0 ? View.VISIBLE : View.GONE);

        MethodTrace.exit(98042);
    }


    /**
     * The title and summary change for video call devices. A null weather enabled value shows as
     * disabled.
     */
    public final void initWeatherItem(View root) {
        MethodTrace.enter(98137);

        soundSettingItem = root.findViewById(ViewIds.weatherItem);
        if (device.isSupportWeather() && feature) {
            boolean weatherEnabled = ((SettingsCache) SettingsCache.companion.getInstance()).getWeatherInfo().getEnabled() != null
                    ? ((SettingsCache) SettingsCache.companion.getInstance()).getWeatherInfo().getEnabled().booleanValue() : false;

            String itemTitle, itemSummary;
            if (device.isSupportVideoCall()) {
                itemTitle = getString(StringRes.weatherTitleVideoCall);
                itemSummary = getString(StringRes.weatherSummaryVideoCall);
            } else {
                itemTitle = getString(StringRes.weatherTitle);
                itemSummary = getString(StringRes.weatherSummary);
            }

            soundSettingItem.setOnItemViewClickListener(this)
                    .updateTitleTv(itemTitle)
                    .updateSubTitleTv(itemSummary)
                    .setEnable(activity.isSettingItemEnabled(45))
                    .updateRightTv(getString(weatherEnabled ? StringRes.stateEnabled : StringRes.stateDisabled))
                    .setVisibility(View.VISIBLE);
        } else {
            soundSettingItem.setVisibility(View.GONE);
        }

        MethodTrace.exit(98137);
    }


    /**
     * Devices without shadow support get the switch tips dialog directly. Otherwise the switch
     * state is fetched first and the result goes to the security check.
     */
    public final void checkShadowState() {
        MethodTrace.enter(97979);

        if (!this.device.isSupportShadow()) {
            this.showSwitchTipsDialog();
        } else {
            this.fetchSwitchState(result -> {
                onSecurityCheck(result);
            });
        }

        MethodTrace.exit(97979);
    }


    /**
     * Opens super definition settings. Strict multi-sensor devices fall back to the first channel
     * supporting it. A scene flip channel first checks flip status asynchronously and then
     * decides.
     */
    public final void openObvaZoSettings() {
        MethodTrace.enter(98248);

        if (device.isMultiSensorStrictIPC()) {
            int finalChannel = this.channelId;

            if (!device.isChannelSupportObvaZo(finalChannel)) {
                finalChannel = device.getFirstSupportObvaZoChannel();
            }

            SettingObvaZoActivity.launchFromFragmentStatic(this, this.device.getDevID(), finalChannel, this.deviceType);
            MethodTrace.exit(98248);
        } else {
            if (!device.isSupportScenceFlip(this.channelId)) {
                SettingObvaZoActivity.launchFromFragmentStatic(this, this.device.getDevID(), this.channelId, this.deviceType);
                MethodTrace.exit(98248);
            } else {
                // The trace exits right after the request is sent, not when the callback runs.
                // onLoading shows the spinner and onResult always dismisses it.
                this.settingRepo.checkSceneFlipStatus(this.getMainScope(),
                        this.device.getCloudDeviceID(),
                        new ArrayList<>(Collections.singletonList(this.channelId)), this.deviceType,
                        new OperationCallback() {
                            @Override
                            public void onResult(int error, boolean showGuide, boolean autoConfig) {
                                MethodTrace.enter(97924);

                                IPCSettingV2Fragment.this.dismissLoading();

                                if (error == 0) {
                                    // If auto config is reported, the supported handler runs
                                    // instead of opening the page. Errors show the network error
                                    // message as a toast.
                                    if (!autoConfig) {
                                        int channel = IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this);
                                        SettingObvaZoActivity.launchFromFragmentStatic(IPCSettingV2Fragment.this, IPCSettingV2Fragment.this.device.getDevID(), channel, IPCSettingV2Fragment.this.deviceType);
                                    } else {
                                        IPCSettingV2Fragment.handleObvaZoSupported(IPCSettingV2Fragment.this);
                                    }
                                } else {
                                    String msg = TPNetworkContext.INSTANCE.getErrorMessage(error);
                                    IPCSettingV2Fragment.this.showToast(msg);
                                }

                                MethodTrace.exit(97924);
                            }

                            @Override
                            public void onLoading() {
                                MethodTrace.enter(97923);

                                IPCSettingV2Fragment.this.showLoading("");

                                MethodTrace.exit(97923);
                            }
                        });

                MethodTrace.exit(98248);
            }
        }
    }
}
