package com.jaltatia.ipc.core;

import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.AudioLibAudioFileBean;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.DevicePtzConfig;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceVideoCapabilityBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDCapability;
import com.jaltatia.ipc.bean.DeviceVideoOSDInfo;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.FirmwareStatus;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.GreeterBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.HardDiskCapabilityStatus;
import com.jaltatia.ipc.bean.HardDiskDisconnectStatus;
import com.jaltatia.ipc.bean.HardDiskStatus;
import com.jaltatia.ipc.bean.HardDiskUnformatStatus;
import com.jaltatia.ipc.bean.IPCDeviceForPreview;
import com.jaltatia.ipc.bean.IPCMotorCapabilityBean;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.bean.IPCTourInfo;
import com.jaltatia.ipc.bean.InfraredDetectionBean;
import com.jaltatia.ipc.bean.InfraredDetectionCapability;
import com.jaltatia.ipc.bean.IpConflictStatus;
import com.jaltatia.ipc.bean.LampBean;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.MonitorStatus;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult;
import com.jaltatia.ipc.bean.NVRAudioCapabilityBean;
import com.jaltatia.ipc.bean.NetworkStatus;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PassengerFlowSetting;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.bean.SmartPlaybackCapability;
import com.jaltatia.ipc.bean.OblaVikStatusModel;
import com.jaltatia.ipc.bean.SupplyTimePlanBean;
import com.jaltatia.ipc.bean.TesterIPCameraPowerInfo;
import com.jaltatia.ipc.bean.WanStatus;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import java.util.ArrayList;

/**
 * Declares the JNI entry points this class uses. Each method has no Java body, so the JVM binds it
 * to a native function at the first call. If the library is not loaded or the function is not
 * registered, that call throws UnsatisfiedLinkError. The package, class name and method names are
 * part of the native symbol name, so renaming or moving any of them breaks the binding unless the
 * native side changes to match.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    /**
     * Every native method here takes the long ctx as its first argument. The native side relies on
     * that position, so new declarations should keep ctx first.
     */
    private native FaceComparisonGroupInfo devGetFaceComparisonCurrentModeGroupInfoNative(long ctx, long category, int type);

    /**
     * A generic return type is erased at runtime, so the JVM checks only that the native side
     * returns an ArrayList. A wrong element type shows up later as a ClassCastException where an
     * element is read, not at this call.
     */
    private native ArrayList<CloudStorageEvent> devGetFaceEventsNative(long ctx, long category, int type, int listType, int index);

    private native FollowedPersonBean devGetFaceInfoByIdNative(long ctx, long category, int type, int listType, int param);

    private native ArrayList<FollowedPersonBean> devGetFaceListInEventListNative(long ctx, long category, int type);

    private native ArrayList<FollowedPersonBean> devGetFaceListNative(long ctx, long category, int type, int listType);

    private native FirmwareStatus devGetFirmwareStatusNative(long ctx, long category, int type);

    private native IPCDeviceForPreview devGetFirstDeviceForPreviewInCurrentGroupByListTypeNative(long ctx, int listType);

    private native GreeterBean devGetGreeterConfigNative(long ctx, long category, int type);

    /**
     * The group is named by a String here, not by the long/int pair most other getters take.
     */
    private native ArrayList<DeviceBean> devGetGroupDeviceListNative(long ctx, String groupId);

    /**
     * The parameter names are kept as declared. Only their order and String types matter to the
     * native binding, so swapping the two arguments at a call site compiles cleanly but passes the
     * wrong values.
     */
    private native DeviceBean devGetGroupDeviceNative(long ctx, String listType, String type);

    private native ArrayList<GroupBean> devGetGroupListNative(long ctx);

    private native HardDiskCapabilityStatus devGetHDCapabilityStatusNative(long ctx, long category, int type);

    private native ArrayList<HardDiskDisconnectStatus> devGetHardDiskConnectStatusNative(long ctx, long category, int type);

    private native ArrayList<HardDiskStatus> devGetHardDiskStatusNative(long ctx, long category, int type);

    private native HardDiskUnformatStatus devGetHardDiskUnformatStatusNative(long ctx, long category, int type);

    /**
     * Returns a plain int rather than a boolean, so callers compare against the values the native
     * side uses. A rename to boolean would change the JNI signature.
     */
    private native int devGetHasFWNewNotifyNative(long ctx, long category, int type);

    /**
     * A boolean result maps to a JNI jboolean, which arrives in Java as true or false only.
     */
    private native boolean devGetHasUnformattedSDDeviceNative(long ctx, int listType);

    /**
     * Takes only ctx, so the answer depends on state held behind that context, not on any one
     * device argument.
     */
    private native boolean devGetIfNeedUpgradePresetNative(long ctx);

    private native InfraredDetectionCapability devGetInfraredDetCapabilityNative(long ctx, long category, int type, int listType);

    private native InfraredDetectionBean devGetInfraredDetectionConfigNative(long ctx, long category, int type, int listType);

    private native IpConflictStatus devGetIpConflictStatusNative(long ctx, long category, int type);

    private native LampBean devGetLampBeanNative(long ctx, long category, int type, int listType);

    /**
     * Split across lines only for width. The parameter list is the same as the one-line
     * declarations around it.
     */
    private native ArrayList<LineCrossingDetectRegionInfo> devGetLineCrossingDetectRegionInfosNative(long ctx,
                                                                                                     long category,
                                                                                                     int type,
                                                                                                     int channelId);

    private native LinkageCapabilityBean devGetLinkageCapabilityBeanNative(long ctx, long category, int type, int channelID);

    private native int devGetLoadListTaskIDNative(long ctx, int listType);

    private native MonitorStatus devGetMonitorStatusNative(long ctx, long category, int type);

    private native ArrayList<RegionInfo> devGetMotionDetRegionInfosNative(long ctx, long category, int type, int channelId);

    private native IPCMotorCapabilityBean devGetMotorCapabilityNative(long ctx, long category, int type, int channelID);

    private native ArrayList<PanoramaMultiPointRecordBean> devGetMultiPointPlanListNative(long ctx, long category, int type);

    /**
     * duration sits between type and listType. Callers must keep this order, because all three are
     * int and a swap is not caught at compile time.
     */
    private native ArrayList<MultiSensorLinkageBean> devGetMultiSensorLinkageBeanListNative(long ctx, long category, int type, int duration, int listType);

    private native ArrayList<NVRAddMultiCamerasResult> devGetNVRAddMutilDevsResultNative(long ctx, long category, int type);

    private native NVRAudioCapabilityBean devGetNVRAudioCapabilityNative(long ctx, long category, int type);

    private native NetworkStatus devGetNVRNetworkStatusNative(long ctx, long category, int type);

    private native int devGetNVRTalkbackModeNative(long ctx, long category, int type, int listType);

    /**
     * index and faceId are both int. Passing them in reverse order compiles but sends the values
     * to the wrong native parameters.
     */
    private native int devGetNewFaceIDByOldFaceIdNative(long ctx, long category, int type, int index, int faceId);

    private native String devGetNewFirmwareVersionNative(long ctx, long category, int type);

    private native DeviceVideoOSDCapability devGetOSDCapabilityNative(long ctx, long category, int type, int listType);

    private native ArrayList<AudioLibAudioFileBean> devGetOutdoorAudioLibListNative(long ctx, long category, int type, int listType, int index);

    private native String devGetPanoramaUriNative(long ctx, long category, int type);

    private native PassengerFlowSetting devGetPassengerFlowSettingNative(long ctx, long category, int type);

    private native DevicePtzConfig devGetPathTourConfigNative(long ctx, long category, int type, int channelId);

    private native IPCPathTourInfo devGetPathTourInfoNative(long ctx, long category, int type, int listType);

    private native PeopleAttrCapabilityBean devGetPeopleGalleryAttrCapabilityNative(long ctx);

    private native ArrayList<PeopleGalleryBean> devGetPeopleGalleryPeopleListNative(long ctx, long category, int type, int listType);

    private native ArrayList<CloudStorageEvent> devGetPeopleGalleryVideoListNative(long ctx);

    private native ArrayList<PlaybackScaleBean> devGetPlaybackScaleCapabilityNative(long ctx, long category, int type);

    private native SupplyTimePlanBean devGetPowerSupplyTimePlanNative(long ctx, long category, int type, int listType);

    /**
     * Uses categoryID where other methods use category. Only the type and position reach native
     * code, so the spelling has no effect on binding.
     */
    private native String devGetPresetFileUrlNative(long ctx, long categoryID, int type, int listType, int index);

    private native PtzZoomMultipleBean devGetPtzZoomMultipleBeanNative(long ctx, long category, int type, int channelId);

    private native int devGetRecordPlanTypeNative(long ctx, long category, int type);

    private native String devGetRecordableLengthNative(long ctx, long category, int type, int param);

    private native ArrayList<ParamBean> devGetRingToneListsNative(long ctx, long category, int type);

    private native ArrayList<ParamBean> devGetSaverPicInfoNative(long ctx, long category, int type);

    private native IPCScanTour devGetScanTourNative(long ctx, long category, int type);

    /**
     * The MAC is passed as a Java String. Any formatting it needs is up to the caller, because
     * nothing in this declaration enforces one.
     */
    private native DeviceBeanFromOnvif devGetScannedDeviceByMacNative(long ctx, String mac);

    private native ArrayList<DeviceBeanFromOnvif> devGetScannedNewDevicesNative(long ctx, int listType);

    private native String devGetSettingCoverUriNative(long ctx, long category, int type);

    private native SmartPlaybackCapability devGetSmartPlaybackCapabilityNative(long ctx, long category, int type, int listType);

    private native OblaVikStatusModel devGetOblaVikStatusModelNative(long ctx, long category, int type, int param);

    private native ArrayList<DeviceStorageInfo> devGetStorageInfosNative(long ctx, long category, int type, int listType);

    private native TesterIPCameraPowerInfo devGetTesterIPCameraPowerInfoNative(long ctx, long category, int type, int listType);

    private native RebootInfoBean devGetTimingRebootInfoNative(long ctx, long category, int type, int index);

    private native IPCTourInfo devGetTourInfoNative(long ctx, long categoryId, int type);

    private native DeviceVideoCapabilityBean devGetVideoCapabilityNative(long ctx, long category, int type, int index, int listType);

    private native DeviceVideoInfoBean devGetVideoInfoNative(long ctx, long category, int type, int index, int listType);

    private native DeviceVideoOSDInfo devGetVideoOSDInfoNative(long ctx, long category, int type, int listType);

    private native WanStatus devGetWanStatusNative(long ctx, long category, int type);

    private native ArrayList<SettingAlarmTimeBean> devGetWeatherForecastPlanNative(long ctx, long category, int type, int listType);

    /**
     * Takes only ctx and reports a loading state. Its answer can change between two calls with no
     * device argument involved.
     */
    private native boolean devIfLoadingAuthorityDataNative(long ctx);

    private native boolean devIsAuthenticationRequiredNative(long ctx, long category, int type);

    private native boolean devIsGroupNameExistedNative(long ctx, String groupName);

    private native boolean devIsSupportAudioLibNative(long ctx, long category, int type, int listType);

    private native boolean devIsSupportParkNative(long ctx, long category, int type, int listType);

    private native boolean devIsSupportPathTourNative(long ctx, long category, int type, int capability);

    private native boolean devIsSupportPlaybackScaleNative(long ctx, long category, int type, int listType);

    private native boolean devIsSupportTourPlanNative(long ctx, long category, int type, int listType);

    /**
     * Takes only ctx and category, with no type, unlike most per-device methods here.
     */
    private native int devNotifyDeviceNative(long ctx, long category);

    private native ArrayList<PresetBean> devOnGetAllPresetNative(long ctx, long category, int type, int listType, int index);

    private native ArrayList<RecordPlanBean> devOnGetRecordCustomPlanBeansNative(long ctx, long category, int type, int listType);

    /**
     * The date goes to native code as free text. Its expected format is set on the native side,
     * not in Java.
     */
    private native boolean devPeopleGalleryHasItemInfoOnDateNative(long ctx, String dateStr);
    
    /**
     * The Req methods return an int instead of a result bean. Any data they fetch is read later
     * through the matching Get method, not from this return value.
     */
    private native int devReqAddAIAssistantMsgPushPlanNative(long ctx, long category, int type, int listType, PlanBean planBean);

    private native int devReqAddAudioAlarmClockPlanNative(long ctx, long category, int type, int listType, AudioAlarmClockPlanBean planBean);

    private native int devReqAddChannelDeviceNative(long ctx, long category, int type, int listType, String deviceID);

    /**
     * Eleven arguments, several of the same type. The native side reads them strictly by position,
     * so every call must follow this exact order. The two int arrays are passed as Java array
     * references.
     */
    private native int devReqAddComparisonFaceNative(long ctx, long categoryId, int type, int listType, String groupName, String groupBackgroundImgFilePath, String groupBackgroundImgURL, int groupBackgroundImgSourceType, int[] groupItemArr, int[] faceIdArr, int index);

    /**
     * The order of the two trailing ints matters: soundMode comes before type, and both are int.
     */
    private native int devReqAddDeviceByNewQRCodeNative(long ctx, int listType, String ssid, String password, boolean isLanScan, int soundMode, int type);

    private native int devReqAddDeviceByQRCodeNative(long ctx, String ip, String deviceID, String deviceName, int type);

    /**
     * category is an int here, while most other methods take category as a long. Changing either
     * type alters the JNI signature and breaks the binding.
     */
    private native int devReqAddDeviceNative(long ctx, String alias, int connectType, String addr, String deviceId, int port, int category, int type, int listType);

    private native int devReqAddFamilyFacesFromStrangeFacesNative(long ctx, long categoryId, int type, int[] strangerFaceIdArr, boolean needCreateFamily);

    private native int devReqAddMusicSheetNative(long ctx, long categoryId, String sheetName, int channelId);

    private native int devReqAddMusicToSheetNative(long ctx, long categoryId, int categoryType, int[] deviceID, int channelId);

    /**
     * length is a long, so callers can pass sizes above the int range without truncation.
     */
    private native int devReqAddNewDeviceNative(long ctx, String devName, int connectType, String ipOrId, String password, long length, int category, int type, int listType);

    /**
     * thumbnailLength is a long for the same reason. The int arguments come in a fixed sequence
     * (channelId, index, category, categoryType, bitmapFormat) that must not be reordered.
     */
    private native int devReqAddPresetNative(long ctx, long categoryId, String alias, String initUrl, int channelId, int index, int category, long thumbnailLength, int categoryType, int bitmapFormat);

    private native int devReqAddPtzTourInfoNative(long ctx, long categoryId, int type, int subtype, int listType, IPCPathTourInfo pathTour);

    /**
     * deviceID is a long and channelID is a String here, which is the reverse of the int/String
     * use elsewhere. Callers must not pass an int channel id.
     */
    private native int devReqAddRemoteDevNative(long ctx, long categoryId, long deviceID, String channelID);

    private native int devReqAuthenticateNative(long ctx, long categoryId, int type, String userName, String password);

    /**
     * Hard disk ids go to native code as an ArrayList of String. An empty list is still passed
     * through, and nothing in Java rejects it.
     */
    private native int devReqBatchFormatHDNative(long ctx, long categoryId, int type, ArrayList<String> hdIDs);

    private native int devReqBatchModifyPwdNative(long ctx, long categoryID, int type, int[] channelIDs, int listType, String oldPassword, String newPassword);

    /**
     * Takes an ArrayList of result beans, so the bean fields read by native code must stay stable
     * in name and type.
     */
    private native int devReqBatchSyncDevsNVRPwdNative(long ctx, long categoryID, int type, ArrayList<NVRAddMultiCamerasResult> addDevItems, int listType, String url);

    /**
     * isCheckPlug is a boolean that changes the request. A separate devReqCheckPlugUpgradeNative
     * also exists and takes no such flag.
     */
    private native int devReqCheckFirmwareUpgradeNative(long ctx, long category, int type, int listType, boolean isCheckPlug);

    private native int devReqCheckPlugUpgradeNative(long ctx, long categoryId, int type);

    private native int devReqChmEditChannelPwdNative(long ctx, long categoryID, int type, int userNameID, String newPassword);

    private native int devReqChmSetChannelIpNative(long ctx, long categoryID, int type, int functionType);

    private native int devReqClearPresetNative(long ctx, long categoryID, int type, int presetID);

    private native int devReqDelLibraryMusicNative(long ctx, long categoryID, int[] deviceID, int listType);

    private native int devReqDelMusicFromSheetNative(long ctx, long categoryID, int type, int[] deviceID, int listType);

    private native int devReqDelMusicSheetNative(long ctx, long categoryId, int[] deviceID, int channelId);

    private native int devReqDelSaverPicInfoNative(long ctx, long categoryID, int type, int[] deviceID, int channelId);

    private native int devReqDeleteAIAssistantMsgPushPlansNative(long ctx, long categoryId, int type, int subtype, int[] deviceID, int channelId);

    private native int devReqDeleteAudioAlarmClockPlansNative(long ctx, long categoryID, int type, int listType, int[] deviceID, int channelId);

    /**
     * Carries both an int array and an ArrayList of String. They are separate arguments, and
     * nothing here requires them to be the same length.
     */
    private native int devReqDeleteAudioOfAudioLibNative(long ctx, long categoryID, int type, int listType, int[] deviceID, ArrayList<String> hdIDs, int channelId);

    private native int devReqDeleteComparisonFaceNative(long ctx, long categoryId, int type, int listType, int[] faceIdArr, int channelId);

    private native int devReqDeleteFamilyFaceListNative(long ctx, long categoryId, int type, int[] faceIdArr);

    private native int devReqDeleteGreeterFileNative(long ctx, int listType, long categoryID, int type);

    private native int devReqDiscoverDisplayDevsNative(long ctx, long categoryId, int type);

    /**
     * Takes only an IP string, with no category or type, so it is not tied to an already known
     * device.
     */
    private native int devReqDiscoverNative(long ctx, String ip);

    private native int devReqDisplayAddProbeDevsNative(long ctx, long categoryId, int type, String alias, String deviceId, boolean isRetry);

    private native int devReqDisplayDelChannelNative(long ctx, long categoryID, int type, int channelID);

    private native int devReqEnablePtzTourNative(long ctx, long categoryId, int type, int tourID, int listType);

    private native int devReqExitWiFiDirectModeNative(long ctx, long categoryId, int type);

    private native int devReqFormatSDNative(long ctx, long categoryId, String hdID, int param);

    private native int devReqGetAIAssistantMsgPushPlanCapabilityNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetAIAssistantMsgPushPlanListNative(long ctx, long categoryId, int type, int param);

    private native int devReqGetAllFaceListNative(long ctx, long categoryId, int type);

    private native int devReqGetAllPresetNative(long ctx, long categoryId, int type, int index, int listType);

    private native int devReqGetAudioAlarmClockPlanCapabilityNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetAudioAlarmClockPlanListNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetAudioConfigVolumeNative(long ctx, long categoryId, int type, int index);

    /**
     * isFromRemote is the last argument. Putting a boolean after the ints keeps it from being
     * confused with them.
     */
    private native int devReqGetAudioLibListNative(long ctx, long categoryId, int type, int channelId, int parkBeanID, boolean isFromRemote);

    private native int devReqGetBlueToothConnectInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetBlueToothInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetBroadcastAssistantInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetCPEInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetChmDeviceVersionInfoNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetCloudStorageUploadStrategyNative(long ctx, long categoryId, int type);

    private native int devReqGetDLNAInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetDeviceLTEBaseInfoNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetDeviceLTEStatusNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetDoorbellRingInfoNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetDoorbellStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetDoorbellWakeupStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetFaceComparisonCurrentModeGroupInfoNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetFaceComparisonStatusNative(long ctx, long categoryId, int type);

    /**
     * The start and end timestamps are both long and sit next to each other, so a swapped pair
     * compiles without error.
     */
    private native int devReqGetFaceEventCalenderDateListNative(long ctx, long categoryId, int type, long startTimeStamp, long endTimeStamp);

    private native int devReqGetFaceEventNative(long ctx, long categoryId, int listType, int index, boolean isFamilyFace, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPelriNixAnyFaceEventsNative(long ctx, long categoryId, long startTimeStamp, long endTimeStamp, int index);

    private native int devReqGetPelriNixStatusNative(long ctx, long categoryId, int type);

    private native int devReqGetFamilyFaceAtIndexNative(long ctx, long categoryId, int index, int listType, int capability, int maxCount);

    private native int devReqGetFamilyFaceListNative(long ctx, long categoryId, int type);

    private native int devReqGetHardDiskInfoNative(long ctx, long categoryId, int type);

    /**
     * Besides the time range, this takes a MAC string and oldCategoryId. oldCategoryId is a second
     * long after categoryId, so the two must not be mixed up at call sites.
     */
    private native int devReqGetHeatMapNative(long ctx, long categoryId, int type, int listType, long startTimeStamp, long endTimeStamp, String macStr, long oldCategoryId);

    private native int devReqGetInternetStatusNative(long ctx, long categoryId, int type);

    private native int devReqGetLensMaskNative(long ctx, long categoryId, int type, int channelId);

    private native int devReqGetMusicListNative(long ctx, long categoryId, int type);
    
    private native int devReqGetMusicSheetListNative(long ctx, long categoryId, int type);
    
    private native int devReqGetMusicVolumeNative(long ctx, long categoryId, int type);
    
    /**
     * Unlike the other Req methods, this returns a ChannelBean directly instead of an int.
     */
    private native ChannelBean devReqGetNVRChannelAboutInfoNative(long ctx, long categoryId, int type, int deviceID);

    private native int devReqGetNVRChannelCapabilityAndInfoOfImageNative(long ctx, long categoryId, int type, int deviceID);

    private native int devReqGetOSDCapabilityNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetPathTourInfoNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetPeopleGalleryAttrCapabilityNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetPeopleGalleryDateByPeopleDetectedNative(long ctx, long categoryId, int type, int subtype, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPeopleGalleryDateByPeopleIdNative(long ctx, long categoryId, int type, int subtype, String itemIDStr, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPeopleGalleryLatestDayNative(long ctx, long categoryId, int type, int subtype);

    /**
     * Passes a PeopleAttrCapabilityBean object to native code, so renaming its fields can break
     * the native side even though Java still compiles.
     */
    private native int devReqGetPeopleGalleryPeopleListByAttrNative(long ctx, long categoryId, int type, int subtype, PeopleAttrCapabilityBean bean, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPeopleGalleryStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetPeopleGalleryVideoListByIdNative(long ctx, long categoryId, int type, int subtype, String itemIDStr, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPowerSupplyTimeNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetPtzStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetRecordPlanNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetSDInfosNative(long ctx, long categoryId, int type);

    private native int devReqGetSDLifeTimeInfoNative(long ctx, long categoryId, int type, int subtype);

    /**
     * The isPlugin flag selects between variants of the same request, and it is the only boolean
     * argument.
     */
    private native int devReqGetSWVersionNative(long ctx, long categoryId, int type, int subtype, boolean isPlugin);

    private native int devReqGetSaverPicInfoNative(long ctx, long categoryId, int type);
    
    /**
     * Takes only ctx and type, with no categoryId, unlike its neighbours.
     */
    private native int devReqGetScanTourNative(long ctx, int type);

    private native int devReqGetSheetMusicListNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetOblaVikStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetSpecificFaceEventCalenderDateListNative(long ctx, long categoryId, int type, int subtype, int capability, long startTimeStamp, long endTimeStamp);//给定统计时间范围内，对每个人脸按天统计人脸事件

    private native int devReqGetStrangeFaceListNative(long ctx, long categoryId, int type, int index, int capability);

    private native int devReqGetStrangerFaceByIdNative(long ctx, long categoryId, int type, int listType, int capability, int maxCount);

}
