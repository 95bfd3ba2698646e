package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.View;
import android.widget.FrameLayout;
import app.async.ResponseCallback;
import com.jaltatia.tpdevicesettingexportmodule.bean.PushTime;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MarkersInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelNotifyInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.DownloadCallback;
import com.jaltatia.tplibcomm.bean.DoorwayMonitoringCapability;
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability;
import com.jaltatia.tplibcomm.bean.PetDetectionCapability;
import com.jaltatia.tplibcomm.bean.SoloLivingCareCapability;
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.view.SettingItemView;
import devicesetting.LinkageSupportChecker;
import devicesetting.SettingMsgDetectionImp;
import app.res.ServiceLocator;
import tracelog.MethodTrace;
import app.devicesetting.viewmodel.SettingDetectionViewModel;

import java.util.ArrayList;
import java.util.Map;

public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public static final String LOG_TAG;

    public String coverUri;
    public boolean isDetectEnabled;
    public boolean highlightEnabled;
    public boolean cloudSupported;  // 云端消息推送
    public boolean fullScreenEnabled;
    public boolean alarmSwitchOn; // 公告提醒
    public boolean isMdAlarmEnabled;
    public boolean isRbLightEnabled;
    public int detectionType;

    public boolean fullScreenFlag;
    public boolean alarmEnabled;
    public boolean isSoundEnabled;

    public boolean isFullscreen;

    public boolean isPetRecognitionOn;

    public boolean isRecognitionOn;
    public FrameLayout previewContainer;
    public final ArrayList<FlexibleBaseView> bottomFlexibleViews;
    public final ArrayList<FlexibleBaseView> areaViews;
    public boolean drawingEnabled;
    public boolean isDetectionEnabled;
    public ArrayList<LineCrossingDetectRegionInfo> lineCrossingRegions;
    public String currentColor;
    public final ArrayList<RegionInfo> regionInfos;
    public PushTime pushTime;

    public final LinkageSupportChecker capabilityProvider;
    public VideoOSDLabelInfo osdLabelInfo;

    public boolean cloudFlag;
    public boolean hasAlarmSupport;
    public boolean firstSwitchOn;

    public SettingItemView detectionSwitchItem;
    public SettingItemView msgPushItem;
    public SettingItemView soundAlarmItem;
    public SettingItemView lightAlarmItem;
    public SettingItemView rbLightAlarmItem;

    /**
     * The new label keeps its x and y position and only inverts enabled. osdLabelInfo must already
     * be loaded by updateDetectionStates, or this throws. The loading indicator is expected to be
     * cleared in handleOsdLabelResult.
     */
    public final void toggleOsdLabel() {
        MethodTrace.enter(99799);
        showLoading("");
        // Same position, opposite enabled state
        VideoOSDLabelInfo info = new VideoOSDLabelInfo(osdLabelInfo.getXCoordinate(), osdLabelInfo.getYCoordinate(),
                !osdLabelInfo.getEnabled());
        settingHelper.setVideoOsdLabel(getMainScope(), deviceForSetting.getCloudDeviceID(), channelId, deviceChannelId,
                info, result -> handleOsdLabelResult(result));
        MethodTrace.exit(99799);
    }

    /**
     * switchType 1 toggles the time-miniature switch and 2 toggles its video-remind switch. The
     * field that is not being changed is sent as null. Any other value sends both as null, and on
     * success nothing changes locally.
     */
    public final void toggleDetectionSwitch(int switchType) {
        MethodTrace.enter(99774);
        Boolean detectEnabledValue = null;
        Boolean mdAlarmEnabledValue = null;

        switch (switchType) {
            case 1:
                detectEnabledValue = !isDetectEnabled;
                break;
            case 2:
                mdAlarmEnabledValue = !isMdAlarmEnabled;
                break;
            default:
                break;
        }

        deviceHelper.setTimeMiniature(getMainScope(), deviceForSetting.getCloudDeviceID(), channelId,
                detectEnabledValue, mdAlarmEnabledValue,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        MethodTrace.enter(99651);
                        showLoading("");
                        MethodTrace.exit(99651);
                    }

                    public void onResult(int errorCode, String json, String arg) {
                        MethodTrace.enter(99652);
                        dismissLoading();
                        // The local flags flip only after the device confirms the change, so the
                        // UI never runs ahead of the device. On failure the returned message is
                        // shown and all state is kept as it was.
                        if (errorCode == 0) {
                            switch (switchType) {
                                case 1: {
                                    isDetectEnabled = !isDetectEnabled;
                                    mSpeakerItem.updateSwitchStatus(isDetectEnabled);
                                    faceLayout.setVisibility(isDetectEnabled?View.VISIBLE:View.GONE);
                                    break;
                                }
                                case 2: {
                                    isMdAlarmEnabled = !isMdAlarmEnabled;
                                    mHumanDetectItem.updateSwitchStatus(isMdAlarmEnabled);
                                    break;
                                }
                                default:
                                    break;
                            }
                            // The shared cache is updated with both current flags after a success.
                            // This keeps a later updateDetectionStates call from reading back the
                            // old value.
                            TimeMiniatureInfo timeMiniatureInfo = SettingManagerContext.instance.getTimeMiniatureInfo(channelId);
                            if(timeMiniatureInfo!=null){
                                timeMiniatureInfo.updateTimeMiniatureInfo(isDetectEnabled,isMdAlarmEnabled);
                            }
                        } else {
                            showToast(arg);
                        }
                        MethodTrace.exit(99652);
                    }

                    @Override
                    public void callback(int i, Object arg, String errorMsg) {
                        MethodTrace.enter(99653);
                        onResult(i, (String) arg, errorMsg);
                        MethodTrace.exit(99653);
                    }
                });
        MethodTrace.exit(99774);
    }

    public final void updateDetectionStates() {
        MethodTrace.enter(99716);
        // The same key built from device, channel and type is used for the push state and for the
        // map lookups below. It must stay in step with the key used when these maps were filled.
        String alarmKey = SettingMsgDetectionImp.instance.getDetectionKey(deviceForSetting.getDevID(), channelId, deviceChannelId, detectionType);
        loadMsgPushEnabled(alarmKey);
        // The detection type decides which cached source is read. Type 0 reads the SmartDet map,
        // where "on" means enabled. Type 23 reads pet detection, 33 reads time miniature, and 35
        // reads the security bulletin. Every other type falls through to the generic
        // smart-detection map, looked up by alarmKey.
        if (detectionType == 0) {
            SmartDet smartDet = (SettingManagerContext.instance.getSmartDetMap() != null ?
                    (SmartDet) SettingManagerContext.instance.getSmartDetMap().get(alarmKey)
                    : null);
            // A missing map, missing entry or null enabled value all count as off. Any string
            // other than exactly "on" also counts as off.
            isDetectEnabled = smartDet != null && smartDet.getEnabled() != null && "on".equals(smartDet.getEnabled());
        } else if (detectionType == 23) {
            PetDetectInfo petDetectionInfo = SettingManagerContext.instance.getPetDetectInfo(channelId);
            isDetectEnabled = (petDetectionInfo != null) && petDetectionInfo.isPetDetOn();
            highlightEnabled = petDetectionInfo != null && petDetectionInfo.isPetHighLightOn();
            isRecognitionOn = petDetectionInfo != null && petDetectionInfo.isPetMsgPushOn();
        } else if (detectionType == 33){
            TimeMiniatureInfo timeMiniatureInfo = SettingManagerContext.instance.getTimeMiniatureInfo(channelId);
            isDetectEnabled = timeMiniatureInfo != null && timeMiniatureInfo.isTimeMiniatureOn();
            isMdAlarmEnabled = timeMiniatureInfo != null && timeMiniatureInfo.isTimeMiniatureVideoRemindOn();
        } else if (detectionType == 35){
            SecurityBulletinInfo securityBulletinInfo = SettingManagerContext.instance.getSecurityBulletinInfo();
            isDetectEnabled = securityBulletinInfo != null && securityBulletinInfo.isSecurityBulletinOpen();
            alarmSwitchOn = securityBulletinInfo != null && securityBulletinInfo.isSecurityBulletinNotificationOpen();
            // pushTime is only replaced when bulletin info exists. If the info is missing, the old
            // value stays, while both switches still reset to false.
            if(securityBulletinInfo != null){
                pushTime = securityBulletinInfo.getPushTime();
            }
        } else {
            Map<String, SmartDetectionBean> smartDetectionMap = SettingManagerContext.instance.getSmartDetectionMap();
            if (smartDetectionMap != null) {
                SmartDetectionBean smartDetectionBean = smartDetectionMap.get(alarmKey);
                isDetectEnabled = smartDetectionBean != null && smartDetectionBean.getEnabled();

                // The marker flag and color are only meaningful for types 3 and 18. Other types
                // clear the flag but keep the last currentColor.
                if (detectionType == 3 || detectionType == 18) {
                    MarkersInfo markersInfo = SettingManagerContext.instance.getMarkersInfo();
                    isDetectionEnabled = (markersInfo != null) && markersInfo.isMarkersEnable();
                    currentColor = markersInfo != null ? markersInfo.getCurrentColor() : "";
                } else {
                    isDetectionEnabled = false;
                }

                // Type 40 also reads pet recognition here, because its main switch comes from the
                // generic map and not from PetDetectInfo.
                if(detectionType == 40){
                    PetDetectInfo petDetectionInfo = SettingManagerContext.instance.getPetDetectInfo(channelId);
                    isPetRecognitionOn = petDetectionInfo != null && petDetectionInfo.isPetRecognitionEnable();
                }
            } else {
                isDetectEnabled = false; // 明确设置默认值
                isDetectionEnabled = false;
            }
        }

        cloudFlag = SettingManagerContext.instance.isSmartPlanEnabled();
        osdLabelInfo = SettingManagerContext.instance.getVideoOsdLabelInfo();

        // Each case copies four capability flags for the current channel. Cases 5 through 32 set
        // no red-blue light flag, so isRbLightEnabled keeps whatever value it had from an earlier
        // call. Types not listed here, such as 20 to 23, keep their previous flags unchanged.
        switch (detectionType) {
            case 0:
                cloudSupported = capabilityProvider.isMdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isMdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isMdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isMdRbLightAlarmSupported(channelId);
                break;

            case 1:
                cloudSupported = capabilityProvider.isOdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isOdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isOdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isOdRbLightAlarmSupported(channelId);
                break;

            case 2:
                cloudSupported = capabilityProvider.isIdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isIdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isIdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isIdRbLightAlarmSupported(channelId);
                break;

            case 3:
                cloudSupported = capabilityProvider.isPpdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isPpdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isPpdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isPpdRbLightAlarmSupported(channelId);
                break;

            case 4:
                cloudSupported = capabilityProvider.isLcdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isLcdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isLcdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isLcdRbLightAlarmSupported(channelId);
                break;

            case 5:
                cloudSupported = capabilityProvider.isErPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isErSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isErLightAlarmSupported(channelId);
                break;

            case 6:
                cloudSupported = capabilityProvider.isLrPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isLrSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isLrLightAlarmSupported(channelId);
                break;

            case 7:
                cloudSupported = capabilityProvider.isWdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isWdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isWdLightAlarmSupported(channelId);
                break;

            case 8:
                cloudSupported = capabilityProvider.isPgPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isPgSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isPgLightAlarmSupported(channelId);
                break;

            case 9:
                cloudSupported = capabilityProvider.isFmPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFmSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFmLightAlarmSupported(channelId);
                break;

            case 10:
                cloudSupported = capabilityProvider.isPdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isPdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isPdLightAlarmSupported(channelId);
                break;

            case 11:
                cloudSupported = capabilityProvider.isTlPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isTlSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isTlLightAlarmSupported(channelId);
                break;

            case 12:
                cloudSupported = capabilityProvider.isTtPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isTtSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isTtLightAlarmSupported(channelId);
                break;

            case 13:
                cloudSupported = capabilityProvider.isTltPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isTltSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isTltLightAlarmSupported(channelId);
                break;

            case 14:
                cloudSupported = capabilityProvider.isWfdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isWfdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isWfdLightAlarmSupported(channelId);
                break;

            case 15:
                cloudSupported = capabilityProvider.isFrPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFrSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFrLightAlarmSupported(channelId);
                break;

            case 16:
                cloudSupported = capabilityProvider.isScPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isScSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isScLightAlarmSupported(channelId);
                break;

            case 17:
                cloudSupported = capabilityProvider.isAePushSupported(channelId);
                isSoundEnabled = capabilityProvider.isAeSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isAeLightAlarmSupported(channelId);
                break;

            case 18:
                cloudSupported = capabilityProvider.isFdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFdLightAlarmSupported(channelId);
                break;

            case 19:
                cloudSupported = capabilityProvider.isCdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isCdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isCdLightAlarmSupported(channelId);
                break;

            case 24:
                cloudSupported = capabilityProvider.isCryDetPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isCryDetSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isCryDetLightAlarmSupported(channelId);
                break;

            case 25:
                cloudSupported = capabilityProvider.isType25PushSupported(channelId);
                isSoundEnabled = capabilityProvider.isType25SoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isType25LightAlarmSupported(channelId);
                break;

            case 32:
                cloudSupported = capabilityProvider.isType32PushSupported(channelId);
                isSoundEnabled = capabilityProvider.isType32SoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isType32LightAlarmSupported(channelId);
                break;

            // Types 39 to 42 read their capabilities from the device rather than from
            // capabilityProvider, so they do not depend on channelId. The capability object is
            // dereferenced without a null check.
            case 39:
                PeopleRecognitionCapability peopleRecognitionCapability = deviceForSetting.getPeopleRecognitionCapability();
                cloudSupported = peopleRecognitionCapability.isSupportMsgPush();
                isSoundEnabled = peopleRecognitionCapability.isSupportSoundAlarm();
                alarmEnabled = peopleRecognitionCapability.isSupportLightAlarm();
                break;
            case 40:
                PetDetectionCapability petDetectionCapability = deviceForSetting.getPetDetectionCapability();
                cloudSupported = petDetectionCapability.isSupportMsgPush();
                isSoundEnabled = petDetectionCapability.isSupportSoundAlarm();
                alarmEnabled = petDetectionCapability.isSupportLightAlarm();
                break;
            case 41:
                SoloLivingCareCapability soloLivingCareCapability = deviceForSetting.getSoloLivingCareCapability();
                cloudSupported = soloLivingCareCapability.isSupportMsgPush();
                isSoundEnabled = soloLivingCareCapability.isSupportSoundAlarm();
                alarmEnabled = soloLivingCareCapability.isSupportLightAlarm();
                break;
            case 42:
                DoorwayMonitoringCapability doorwayMonitoringCapability = deviceForSetting.getDoorwayMonitoringCapability();
                cloudSupported = doorwayMonitoringCapability.isSupportMsgPush();
                isSoundEnabled = doorwayMonitoringCapability.isSupportSoundAlarm();
                alarmEnabled = doorwayMonitoringCapability.isSupportLightAlarm();
                break;

            // Types 26 and 31 turn off cloud push but leave the sound and light flags as they
            // were.
            case 26:
            case 31:
                cloudSupported = false;
                fullScreenEnabled = false;
                break;

            default:
                break;
        }

        // fullScreenEnabled is recomputed here for every detection type, so it is true whenever
        // any one of the sound, light or red-blue light alarms is supported. For example, a type
        // with sound support but no light support still gets true. Any value assigned to it inside
        // the switch above does not survive past this line.
        fullScreenEnabled = isSoundEnabled || alarmEnabled || isRbLightEnabled;

        MethodTrace.exit(99716);
    }

    public final void notifyPresenterState() {
        MethodTrace.enter(99783);
        ((SettingDetectionViewModel) getViewModel()).setDetectionEnhance(firstSwitchOn,!hasAlarmSupport, isFullscreen, detectionType, lineCrossingRegions.isEmpty(), regionInfos.isEmpty());
        MethodTrace.exit(99783);
    }

    public final void loadTargetTrackState() {
        MethodTrace.enter(99727);
        String alarmKey = SettingMsgDetectionImp.instance.getDetectionKey(deviceForSetting.getDevID(), channelId, deviceChannelId, detectionType);
        // NVR channels keep their target-track state in a separate map as an "on" string. Other
        // devices store a Boolean, where null means off.
        if (deviceForSetting.isNVR()) {
            Map<String, NVRChannelNotifyInfoBean> nvrChannelNotifyMap = SettingManagerContext.instance.getNvrChannelNotifyMap();
            if (nvrChannelNotifyMap != null) {
                NVRChannelNotifyInfoBean nvrChannelNotifyBean = nvrChannelNotifyMap.get(alarmKey);
                fullScreenFlag = nvrChannelNotifyBean != null && "on".equals(nvrChannelNotifyBean.getTargetTrackEnabled());
            } else {
                fullScreenFlag = false;
            }
        } else {
            Map<String, DetectionNotifyListBean> detectionNotifyMap = SettingManagerContext.instance.getDetectionNotifyMap();
            if (detectionNotifyMap != null) {
                DetectionNotifyListBean detectionNotifyListBean = detectionNotifyMap.get(alarmKey);
                // This is true only when the entry exists and its Boolean is exactly true.
                fullScreenFlag = !(detectionNotifyListBean == null || detectionNotifyListBean.getTargetTrackEnabled() == null || !detectionNotifyListBean.getTargetTrackEnabled().booleanValue());
            } else {
                fullScreenFlag = false;
            }
        }
        MethodTrace.exit(99727);
    }

    /**
     * Views are removed from the container but stay in the list, so the list still holds them for
     * a later re-add. Nothing is removed if the container is not yet inflated.
     */
    public final void removeBottomFlexibleViews() {
        MethodTrace.enter(99741);
        for (FlexibleBaseView view : bottomFlexibleViews) {
            if (view != null && previewContainer != null) {
                previewContainer.removeView(view);
            }
        }
        MethodTrace.exit(99741);
    }

    public final void removeTopFlexibleViews() {
        MethodTrace.enter(99737);
        for (FlexibleBaseView view : areaViews) {
            if (view != null && previewContainer != null) {
                previewContainer.removeView(view);
            }
        }
        MethodTrace.exit(99737);
    }

    /**
     * The callback keeps a reference to this fragment together with the channel list, the
     * detection name and the type, so it can match the reply to this request.
     */
    public final void queryChannelStatus(ArrayList<Integer> channelList, String detectionName, int type) {
        MethodTrace.enter(99787);
        SettingMsgDetectionImp.instance.requestDetectionStatus(deviceForSetting.getCloudDeviceID(), channelId, deviceChannelId,
                channelList, false, true, new QueryStatusCallback(this, channelList, detectionName, type));
        MethodTrace.exit(99787);
    }

    /**
     * This returns true only when a download has been started. When thumbnail download is
     * unsupported, coverUri is left untouched. When no URI can be found, the default cover is used
     * and false is returned.
     */
    public final boolean startThumbDownload() {
        MethodTrace.enter(99751);
        if (!deviceForSetting.isSupportThumbDownload()) {
            MethodTrace.exit(99751);
            return false;
        }
        // A cached URI is reused, and the downloader is asked only when it is null or empty.
        if (coverUri == null || coverUri.isEmpty()) {
            coverUri = downloader.getCoverUri(deviceForSetting.getDevID(), channelId);
        }
        if (!coverUri.isEmpty()) {
            downloader.downloadCover(deviceForSetting.getDevID(), deviceChannelId, channelId, coverUri, new DownloadCallback() {
                @Override
                public void onCallback(int status, int percent, long length, String fileName) {
                    MethodTrace.enter(99688);

                    // Status 5 stores the downloaded file name, falling back to the default cover
                    // if it is empty. Status 6 switches to the default cover. Any other status,
                    // such as progress, keeps the current URI but still triggers a refresh.
                    if (status == 5) {
                        coverUri = fileName;
                        if (coverUri.isEmpty()) {
                            coverUri = pathProvider.getDefaultCover();
                        }
                    } else if (status == 6) {
                        coverUri = pathProvider.getDefaultCover();
                    }
                    // The callback may arrive off the main thread, so the refresh is posted to the
                    // UI thread. It is skipped once the fragment has been detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MethodTrace.enter(99687);
                                forwardRefreshLayout();
                                MethodTrace.exit(99687);
                            }
                        });
                    }

                    MethodTrace.exit(99688);
                }
            });
            MethodTrace.exit(99751);
            return true;
        } else {
            coverUri = pathProvider.getDefaultCover();
            MethodTrace.exit(99751);
            return false;
        }
    }

    public final void requestCloudStorageInfo(ResponseCallback<CloudStorageServiceInfo> callback) {
        MethodTrace.enter(99753);
        // A negative channelId, for example -1 for a device without channels, is clamped to 0
        // before the request is made.
        ServiceLocator.INSTANCE.getServiceService().requestCloudStorageServiceInfo(getMainScope(),
                deviceForSetting.getCloudDeviceID(), Math.max(channelId, 0), callback);
        MethodTrace.exit(99753);
    }
}
