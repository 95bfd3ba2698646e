package com.jaltatia.ipc.core;

import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.AudioLibAudioFileBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.DevicePtzConfig;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceVideoCapabilityBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.bean.IPCTourInfo;
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PassengerFlowSetting;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleFilterBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.bean.SmartPlaybackCapability;
import com.jaltatia.ipc.bean.OblaVikStatusModel;
import com.jaltatia.ipc.bean.SupplyTimePlanBean;
import com.jaltatia.ipc.bean.TesterIPCameraPowerInfo;
import com.jaltatia.ipc.bean.UserDefineAudioBean;
import com.jaltatia.ipc.bean.WanStatus;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Java facade over one native context: nearly every method passes mNativeContextPointer as the
 * first argument to a matching native call, so these wrappers are only usable while that pointer
 * refers to a live native context.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {
    private static final String TAG;

    public ArrayList<PresetBean> devOnGetAllPreset(long devId, int channelId, int method) {
        // Delegates with the trailing flag set to false.
        return devOnGetAllPreset(devId, channelId, method, false);
    }

    /**
     * Thin native passthrough. Null or empty results come straight from the native layer without
     * substitution.
     */
    public ArrayList<AudioLibAudioFileBean> devGetOutdoorAudioLibList(long devId, int channelId, int fileId, int method) {
        return devGetOutdoorAudioLibListNative(mNativeContextPointer, devId, channelId, fileId, method);
    }

    public String devGetPanoramaUri(long devId, int channelId) {
        return devGetPanoramaUriNative(mNativeContextPointer, devId, channelId);
    }

    public PassengerFlowSetting devGetPassengerFlowSetting(long devId, int channelId) {
        return devGetPassengerFlowSettingNative(mNativeContextPointer, devId, channelId);
    }

    public DevicePtzConfig devGetPathTourConfig(long devId, int channelId, int tourID) {
        return devGetPathTourConfigNative(mNativeContextPointer, devId, channelId, tourID);
    }

    public IPCPathTourInfo devGetPathTourInfo(long devId, int channelId, int tourId) {
        return devGetPathTourInfoNative(mNativeContextPointer, devId, channelId, tourId);
    }

    /**
     * Turns the native capability bean into UI filter groups. A group is only added when the
     * device reports at least one value for it, so an empty capability gives an empty list. The
     * order of the groups is fixed by the order of the checks below. The native result is used
     * without a null check.
     */
    public ArrayList<PeopleFilterBean> devGetPeopleGalleryAttrCapability() {
        PeopleAttrCapabilityBean peopleAttrCapabilityBean = devGetPeopleGalleryAttrCapabilityNative(mNativeContextPointer);
        ArrayList<PeopleFilterBean> peopleFilterBeans = new ArrayList<>();

        // Each attribute value is added as the raw int from the device. Items keep the device's
        // order.
        if (peopleAttrCapabilityBean.getGenders().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.GENDER);
            for (int gender : peopleAttrCapabilityBean.getGenders()) {
                peopleFilterBean.addFilterListItem(gender);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getHairLengths().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.HAIR_LENGTH);
            for (int hairLength : peopleAttrCapabilityBean.getHairLengths()) {
                peopleFilterBean.addFilterListItem(hairLength);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getUpperClothColors().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_COLOR);
            for (int upperClothColor : peopleAttrCapabilityBean.getUpperClothColors()) {
                peopleFilterBean.addFilterListItem(upperClothColor);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getLowerClothColors().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_COLOR);
            for (int lowerClothColor : peopleAttrCapabilityBean.getLowerClothColors()) {
                peopleFilterBean.addFilterListItem(lowerClothColor);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        // The upper-cloth-type filter is built when either array is non-empty, so a device that
        // reports only sleeve lengths still gets this filter, and so does one that reports only
        // cloth types.
        if (peopleAttrCapabilityBean.getUpperClothTypes().length > 0 || peopleAttrCapabilityBean.getSleeveLengths().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE);
            // Sleeve lengths take the first indices and upper cloth types are shifted past them,
            // so both share one index space. With 2 sleeve lengths {0,1} and types {0,1,2}, the
            // items are 0,1,2,3,4. Whoever reads the selection back has to subtract
            // sleeveLengthSize to get the raw type.
            int sleeveLengthSize = peopleAttrCapabilityBean.getSleeveLengths().length;
            // The sleeve count is stored on the filter so the combined index can be split back
            // into its two parts. It must match the offset added to the types below, or selections
            // will decode to the wrong attribute.
            peopleFilterBean.setSleeveLengthSize(sleeveLengthSize);
            for (int sleeveLength : peopleAttrCapabilityBean.getSleeveLengths()) {
                peopleFilterBean.addFilterListItem(sleeveLength);
            }
            // upper cloth type items are placed after the sleeve length items
            for (int upperClothType : peopleAttrCapabilityBean.getUpperClothTypes()) {
                peopleFilterBean.addFilterListItem(upperClothType + sleeveLengthSize);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getLowerClothTypes().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_TYPE);
            for (int lowerClothType : peopleAttrCapabilityBean.getLowerClothTypes()) {
                peopleFilterBean.addFilterListItem(lowerClothType);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        // Accessory is a bit mask, not an array. Only bit 0 is turned into an item, as item 0. A
        // mask with other bits set but not bit 0 still adds an ACCESSORY filter, and that filter
        // has no items.
        if (peopleAttrCapabilityBean.getAccessory() > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.ACCESSORY);
            int glassesAccessory = peopleAttrCapabilityBean.getAccessory() & 0x01;
            if (glassesAccessory > 0) {
                peopleFilterBean.addFilterListItem(0);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }
        return peopleFilterBeans;
    }

    public ArrayList<PeopleGalleryBean> devGetPeopleGalleryPeopleList(long devID, int channelID, int page) {
        return devGetPeopleGalleryPeopleListNative(mNativeContextPointer, devID, channelID, page);
    }

    public ArrayList<CloudStorageEvent> devGetPeopleGalleryVideoList() {
        return devGetPeopleGalleryVideoListNative(mNativeContextPointer);
    }

    public ArrayList<PlaybackScaleBean> devGetPlaybackScaleCapability(long devId, int channelId) {
        return devGetPlaybackScaleCapabilityNative(mNativeContextPointer, devId, channelId);
    }

    public SupplyTimePlanBean devGetPowerSupplyTimePlan(long devId, int channel, int type) {
        return devGetPowerSupplyTimePlanNative(mNativeContextPointer, devId, channel, type);
    }

    public String devGetPresetFileUrl(long devId, int channelId, int audioID, int fileType) {
        return devGetPresetFileUrlNative(mNativeContextPointer, devId, channelId, audioID, fileType);
    }

    public PtzZoomMultipleBean devGetPtzZoomMultipleBean(long devId, int channelId, int page) {
        return devGetPtzZoomMultipleBeanNative(mNativeContextPointer, devId, channelId, page);
    }

    /**
     * Delegates to the native function named devOnGet..., not devGet...
     */
    public ArrayList<RecordPlanBean> devGetRecordCustomPlanBeans(long devId, int channelId, int page) {
        return devOnGetRecordCustomPlanBeansNative(mNativeContextPointer, devId, channelId, page);
    }

    public int devGetRecordPlanType(long devId, int channelId) {
        return devGetRecordPlanTypeNative(mNativeContextPointer, devId, channelId);
    }

    public String devGetRecordableLength(long devId, int channelId, int page) {
        return devGetRecordableLengthNative(mNativeContextPointer, devId, channelId, page);
    }

    public ArrayList<ParamBean> devGetRingToneLists(long devId, int channelId) {
        return devGetRingToneListsNative(mNativeContextPointer, devId, channelId);
    }

    public ArrayList<ParamBean> devGetSaverPicInfo(long devId, int channelId) {
        return devGetSaverPicInfoNative(mNativeContextPointer, devId, channelId);
    }

    public IPCScanTour devGetScanTour(long devId, int channelId) {
        return devGetScanTourNative(mNativeContextPointer, devId, channelId);
    }

    public DeviceBeanFromOnvif devGetScannedDeviceByMac(String mac) {
        return devGetScannedDeviceByMacNative(mNativeContextPointer, mac);
    }

    public ArrayList<DeviceBeanFromOnvif> devGetScannedNewDevices(int channelId) {
        return devGetScannedNewDevicesNative(mNativeContextPointer, channelId);
    }

    public String devGetSettingCoverUri(long devId, int channelId) {
        return devGetSettingCoverUriNative(mNativeContextPointer, devId, channelId);
    }

    /**
     * A null native result is replaced by a default-constructed bean, so callers never receive
     * null from this method.
     */
    public SmartPlaybackCapability devGetSmartPlaybackCapability(long devId, int chnId, int type) {
        SmartPlaybackCapability smartPlaybackCapability = devGetSmartPlaybackCapabilityNative(mNativeContextPointer, devId, chnId, type);
        if (smartPlaybackCapability == null) {
            smartPlaybackCapability = new SmartPlaybackCapability();
        }
        return smartPlaybackCapability;
    }

    /**
     * Passes page as the last argument to the native call, which is named ...StatusModel.
     */
    public OblaVikStatusModel devGetOblaVikStatusMode(long devId, int channelId, int page) {
        return devGetOblaVikStatusModelNative(mNativeContextPointer, devId, channelId, page);
    }

    public ArrayList<DeviceStorageInfo> devGetStorageInfos(long devId, int channel, int type) {
        return devGetStorageInfosNative(mNativeContextPointer, devId, channel, type);
    }

    public TesterIPCameraPowerInfo devGetTesterIPCameraPowerInfo(long devId, int channel, int type) {
        return devGetTesterIPCameraPowerInfoNative(mNativeContextPointer, devId, channel, type);
    }

    public RebootInfoBean devGetTimingRebootInfo(long devId, int channelId, int type) {
        return devGetTimingRebootInfoNative(mNativeContextPointer, devId, channelId, type);
    }

    public IPCTourInfo devGetTourInfo(long devId, int channelId) {
        return devGetTourInfoNative(mNativeContextPointer, devId, channelId);
    }

    public List<UserDefineAudioBean> devGetUserDefAudioAlarmList(long devID, int chnId) {
        return devGetUserDefAudioAlarmListNative(mNativeContextPointer, devID, chnId);
    }

    /**
     * A null from the native layer becomes a default-constructed bean, so callers can read fields
     * without a null check.
     */
    public DeviceVideoCapabilityBean devGetVideoCapability(long devId, int channelId, int videoType, int streamId) {
        DeviceVideoCapabilityBean deviceVideoCapabilityBean = devGetVideoCapabilityNative(mNativeContextPointer, devId, channelId, videoType, streamId);
        if (deviceVideoCapabilityBean == null) {
            deviceVideoCapabilityBean = new DeviceVideoCapabilityBean();
        }
        return deviceVideoCapabilityBean;
    }

    /**
     * A null from the native layer becomes a default-constructed bean here too, same as the video
     * capability.
     */
    public DeviceVideoInfoBean devGetVideoInfo(long devId, int channelId, int videoType, int streamId) {
        DeviceVideoInfoBean deviceVideoInfoBean = devGetVideoInfoNative(mNativeContextPointer, devId, channelId, videoType, streamId);
        if (deviceVideoInfoBean == null) {
            deviceVideoInfoBean = new DeviceVideoInfoBean();
        }
        return deviceVideoInfoBean;
    }

    public DeviceVideoOSDInfo devGetVideoOSDInfo(long devId, int channelId, int type) {
        return devGetVideoOSDInfoNative(mNativeContextPointer, devId, channelId, type);
    }

    public WanStatus devGetWanStatus(long devID, int chnId) {
        return devGetWanStatusNative(mNativeContextPointer, devID, chnId);
    }

    public ArrayList<SettingAlarmTimeBean> devGetWeatherForecastPlan(long devId, int channelId, int type) {
        return devGetWeatherForecastPlanNative(mNativeContextPointer, devId, channelId, type);
    }

    public DeviceWifiConnectionInfo devGetWifiConnectionInfo(long devId, int channelId) {
        return devGetWifiConnectionInfoNative(mNativeContextPointer, devId, channelId);
    }

    /**
     * This boolean query has no device argument. It is answered only from the native context.
     */
    public boolean devIfLoadingAuthorityData() {
        return devIfLoadingAuthorityDataNative(mNativeContextPointer);
    }

    public boolean devIsAuthenticationRequired(long devId, int channelId) {
        return devIsAuthenticationRequiredNative(mNativeContextPointer, devId, channelId);
    }

    public boolean devIsGroupNameExisted(String groupName) {
        return devIsGroupNameExistedNative(mNativeContextPointer, groupName);
    }

    public boolean devIsSupportAudioLib(long devId, int channelId, int type) {
        return devIsSupportAudioLibNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportPark(long devId, int channelId, int type) {
        return devIsSupportParkNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportPathTour(long devId, int channelId, int type) {
        return devIsSupportPathTourNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportPlaybackScale(long devId, int channelId, int type) {
        return devIsSupportPlaybackScaleNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportTourPlan(long devId, int channelId, int type) {
        return devIsSupportTourPlanNative(mNativeContextPointer, devId, channelId, type);
    }

    /**
     * Returns the native int result directly.
     */
    public int devNotifyDevice(long devID) {
        return devNotifyDeviceNative(mNativeContextPointer, devID);
    }

    public boolean devPeopleGalleryHasItemInfoOnDate(String date) {
        return devPeopleGalleryHasItemInfoOnDateNative(mNativeContextPointer, date);
    }

    public int devReqAddAIAssistantMsgPushPlan(long devId, int channelId, int type, PlanBean planBean) {
        return devReqAddAIAssistantMsgPushPlanNative(mNativeContextPointer, devId, channelId, type, planBean);
    }

    public int devReqAddAudioAlarmClockPlan(long devId, int channelId, int type, AudioAlarmClockPlanBean bean) {
        return devReqAddAudioAlarmClockPlanNative(mNativeContextPointer, devId, channelId, type, bean);
    }

    public int devReqAddChannelDevice(long devId, int chnId, int type, String ip) {
        return devReqAddChannelDeviceNative(mNativeContextPointer, devId, chnId, type, ip);
    }

    /**
     * The two booleans are sent to the native call as 1 or 0, since it takes ints for these flags.
     */
    public int devReqAddComparisonFace(long devID, int chnId, boolean isFamilyFace, String faceID, String attribute_id, String picPath, boolean isHarryFace, int[] albumIDs, int[] groupIDs, int autoSync) {
        return devReqAddComparisonFaceNative(mNativeContextPointer, devID, chnId,
                isFamilyFace ? 1 : 0, faceID, attribute_id, picPath, isHarryFace ? 1 : 0, albumIDs, groupIDs, autoSync);
    }

    public int devReqAddDevice(String alias, int deviceID, String ip, String username, long devID, int port, int chnId, int loginVersion) {
        // Only alias, numeric device id, IP and username are logged. The port and login version
        // are not logged.
        Logger.log(TAG, String.format("add new device ( %s , %d , %s , %s )", alias, deviceID, ip, username));
        return devReqAddNewDeviceNative(mNativeContextPointer, alias, deviceID, ip, username, devID, port, chnId, loginVersion);
    }

    public int devReqAddDeviceByNewQRCode(int chnId, String deviceID, String username, int loginVersion, int cloudType) {
        // The QR-code path always passes false for the extra native flag. This overload gives
        // callers no way to set it.
        return devReqAddDeviceByNewQRCodeNative(mNativeContextPointer, chnId, deviceID, username, false, loginVersion, cloudType);
    }

    public int devReqAddDeviceByQRCode(String alias, String deviceID, String username, int cloudType) {
        Logger.log(TAG, String.format("add new device ( %s , %s , %s )", alias, deviceID, username));
        return devReqAddDeviceByQRCodeNative(mNativeContextPointer, alias, deviceID, username, cloudType);
    }

    public int devReqAddFamilyFacesFromStrangeFaces(long devID, int chnId, int[] strangeIDs, boolean isHarry) {
        return devReqAddFamilyFacesFromStrangeFacesNative(mNativeContextPointer, devID, chnId, strangeIDs, isHarry);
    }

    /**
     * The channel id is the last argument for the music-sheet calls, unlike the device-first,
     * channel-second order used elsewhere.
     */
    public int devReqAddMusicSheet(long devId, String musicSheetName, int chnId) {
        return devReqAddMusicSheetNative(mNativeContextPointer, devId, musicSheetName, chnId);
    }

    public int devReqAddMusicToSheet(long devId, int musicSheetID, int[] musicIDs, int chnId) {
        return devReqAddMusicToSheetNative(mNativeContextPointer, devId, musicSheetID, musicIDs, chnId);
    }

    public int devReqAddOnboardDevice(String alias, int deviceID, String username, String password, int addSourceType, int retryTimes) {
        // The two fixed 1 arguments are always sent for onboard adds. Only alias, id, credentials,
        // source type and retry count vary.
        return devReqAddDeviceNative(mNativeContextPointer, alias, deviceID, username, password, 1, 1, addSourceType, retryTimes);
    }

    public int devReqAddPreset(long devId, String alias, String channelID, int index, int presetIndex) {
        // Defaults for the extended overload: -1, 0L, 0 and false fill the parameters this short
        // form does not expose.
        return devReqAddPreset(devId, alias, channelID, index, presetIndex, -1, 0L, 0, false);
    }

    public int devReqAddPtzTourInfo(long devId, int chnId, int tourId, int tourType, IPCPathTourInfo ipcPathTourInfo) {
        return devReqAddPtzTourInfoNative(mNativeContextPointer, devId, chnId, tourId, tourType, ipcPathTourInfo);
    }

    public int devReqAddRemoteDev(long nvrDev, long remoteID, String mac) {
        return devReqAddRemoteDevNative(mNativeContextPointer, nvrDev, remoteID, mac);
    }

    public int devReqAuthenticate(long devId, int chnId, String userName, String password) {
        return devReqAuthenticateNative(mNativeContextPointer, devId, chnId, userName, password);
    }

    public int devReqBatchFormatHD(long devId, int chn, ArrayList<String> sdCards) {
        return devReqBatchFormatHDNative(mNativeContextPointer, devId, chn, sdCards);
    }

    public int devReqBatchModifyPwd(long devId, int chnId, int[] chnids, int loginVersion, String oldPw, String newPw) {
        return devReqBatchModifyPwdNative(mNativeContextPointer, devId, chnId, chnids, loginVersion, oldPw, newPw);
    }

    /**
     * The list parameter is named sdCards but holds NVRAddMultiCamerasResult items. It is
     * forwarded as is.
     */
    public int devReqBatchSyncDevsNVRPwd(long devId, int chnId, ArrayList<NVRAddMultiCamerasResult> sdCards, int type, String newPw) {
        return devReqBatchSyncDevsNVRPwdNative(mNativeContextPointer, devId, chnId, sdCards, type, newPw);
    }

    public int devReqCheckFirmwareUpgrade(long devId, int chnId, int type, boolean useCdev) {
        return devReqCheckFirmwareUpgradeNative(mNativeContextPointer, devId, chnId, type, useCdev);
    }

    public int devReqCheckPlugUpgrade(long devId, int chnId) {
        return devReqCheckPlugUpgradeNative(mNativeContextPointer, devId, chnId);
    }

    public int devReqChmEditChannelPwd(long devID, int chnId, int type, String channelParameter) {
        return devReqChmEditChannelPwdNative(mNativeContextPointer, devID, chnId, type, channelParameter);
    }

    public int devReqChmSetChannelIp(long devID, int chnId, int type) {
        return devReqChmSetChannelIpNative(mNativeContextPointer, devID, chnId, type);
    }

    public int devReqClearPreset(long devID, int chnId, int page) {
        return devReqClearPresetNative(mNativeContextPointer, devID, chnId, page);
    }

    public int devReqDelLibraryMusic(long devId, int[] musicIDs, int chnId) {
        return devReqDelLibraryMusicNative(mNativeContextPointer, devId, musicIDs, chnId);
    }

    public int devReqDelMusicFromSheet(long devId, int musicSheetID, int[] musicIDs, int chnId) {
        return devReqDelMusicFromSheetNative(mNativeContextPointer, devId, musicSheetID, musicIDs, chnId);
    }

    public int devReqDelMusicSheet(long devId, int[] musicSheetIDs, int chnId) {
        return devReqDelMusicSheetNative(mNativeContextPointer, devId, musicSheetIDs, chnId);
    }

    /**
     * The array length is passed separately to the native side, so a null array throws here before
     * any native call.
     */
    public int devReqDelSaverPicInfo(long devId, int chnId, int[] videoIDs) {
        return devReqDelSaverPicInfoNative(mNativeContextPointer, devId, chnId, videoIDs, videoIDs.length);
    }

    /**
     * The plan count sent to the native side is planIds.length. A null array fails in Java rather
     * than natively.
     */
    public int devReqDeleteAIAssistantMsgPushPlans(long devId, int channelId, int type, int[] planIds) {
        return devReqDeleteAIAssistantMsgPushPlansNative(mNativeContextPointer, devId, channelId, type, planIds, planIds.length);
    }

    /**
     * The count comes from planIds.length, so a null array throws before the native call.
     */
    public int devReqDeleteAudioAlarmClockPlans(long devId, int channelId, int type, int[] planIds) {
        return devReqDeleteAudioAlarmClockPlansNative(mNativeContextPointer, devId, channelId, type, planIds, planIds.length);
    }

    /**
     * Only the length of notificationIds is sent as the count. audioIds is passed as given, and
     * nothing here checks that its size matches.
     */
    public int devReqDeleteAudioOfAudioLib(long devId, int channelId, int type, int[] notificationIds, ArrayList<String> audioIds) {
        return devReqDeleteAudioOfAudioLibNative(mNativeContextPointer, devId, channelId, type, notificationIds, audioIds, notificationIds.length);
    }

    /**
     * isHarry is converted to 1 or 0 for the native int parameter.
     */
    public int devReqDeleteComparisonFace(long devID, int chnId, boolean isHarry, int[] filesID, int autoSync) {
        return devReqDeleteComparisonFaceNative(mNativeContextPointer, devID, chnId, isHarry ? 1 : 0, filesID, autoSync);
    }

    public int devReqDeleteFamilyFaceList(long devID, int chnId, int[] memberID) {
        return devReqDeleteFamilyFaceListNative(mNativeContextPointer, devID, chnId, memberID);
    }

    /**
     * The channel id comes before the device id here, unlike most wrappers, and is passed through
     * in that order.
     */
    public int devReqDeleteGreeterFile(int chnId, long devID, int fileId) {
        return devReqDeleteGreeterFileNative(mNativeContextPointer, chnId, devID, fileId);
    }

    /**
     * The count comes from indexArray.length, and the channel id is passed last, matching the
     * native parameter order.
     */
    public int devReqDeleteUserDefAudios(long devID, int[] indexArray, int chnId) {
        return devReqDeleteUserDefAudiosNative(mNativeContextPointer, devID, indexArray, indexArray.length, chnId);
    }

    /**
     * Discovery needs the local IP address. When none is available, -15 is returned without making
     * the native call, so callers get this code rather than a native error.
     */
    public int devReqDiscover() {
        Logger.log(TAG, "discover");
        String ip = getIpAddress();
        if (ip == null) return -15;
        return devReqDiscoverNative(mNativeContextPointer, ip);
    }

    public int devReqDiscoverDisplayDevs(long devId, int chnId) {
        return devReqDiscoverDisplayDevsNative(mNativeContextPointer, devId, chnId);
    }

    public int devReqDisplayAddProbeDevs(long devId, int chnId, String host, String ipNetmask, boolean isSearchAllNetSegment) {
        return devReqDisplayAddProbeDevsNative(mNativeContextPointer, devId, chnId, host, ipNetmask, isSearchAllNetSegment);
    }

    /**
     * The type comes before chnId, and the native call gets them in the same order.
     */
    public int devReqDisplayDelChannel(long devId, int type, int chnId) {
        return devReqDisplayDelChannelNative(mNativeContextPointer, devId, type, chnId);
    }

    /**
     * The flag count is derived from the array, so callers cannot pass a count that disagrees with
     * it.
     */
    public int devReqDoAIAssistantControlUploadAction(long devId, int channelId, int type, int[] controlFlags) {
        return devReqDoAIAssistantControlUploadActionNative(mNativeContextPointer, devId, channelId, type, controlFlags, controlFlags.length);
    }

    public int devReqEnablePtzTour(long devId, int chnId, int tourId, int enable) {
        return devReqEnablePtzTourNative(mNativeContextPointer, devId, chnId, tourId, enable);
    }

    public int devReqExitWiFiDirectMode(long devID, int chnId) {
        return devReqExitWiFiDirectModeNative(mNativeContextPointer, devID, chnId);
    }

    /**
     * The argument order is device, card name, channel, as the native call expects.
     */
    public int devReqFormatSD(long devId, String sdCard, int chn) {
        return devReqFormatSDNative(mNativeContextPointer, devId, sdCard, chn);
    }

    public int devReqGetAIAssistantMsgPushPlanCapability(long devId, int channelId, int type) {
        return devReqGetAIAssistantMsgPushPlanCapabilityNative(mNativeContextPointer, devId, channelId, type);
    }

    public int devReqGetAIAssistantMsgPushPlanList(long devId, int channelId, int type) {
        return devReqGetAIAssistantMsgPushPlanListNative(mNativeContextPointer, devId, channelId, type);
    }

    public int devReqGetAllFaceList(long devID, int chnId) {
        return devReqGetAllFaceListNative(mNativeContextPointer, devID, chnId);
    }

    public int devReqGetAllPreset(long devId, int channelId, int option) {
        // The trailing native argument is always 0 from this wrapper.
        return devReqGetAllPresetNative(mNativeContextPointer, devId, channelId, option, 0);
    }

}
