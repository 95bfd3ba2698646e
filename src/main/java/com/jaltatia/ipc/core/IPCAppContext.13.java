package com.jaltatia.ipc.core;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DepositErrorBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDInfo;
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean;
import com.jaltatia.ipc.bean.DoorbellSettingBean;
import com.jaltatia.ipc.bean.GreeterLine;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.bean.InfraredDetectionBean;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PassengerFlowSetting;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import java.util.ArrayList;

/**
 * Every method here is a JNI entry point with no Java body. Its name, parameter types and return
 * type together form the symbol the native library must export. Renaming a method, or changing a
 * parameter's type, count or order, breaks the link, and the first call then throws
 * UnsatisfiedLinkError. Being private, they are reachable only from inside this class.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    /**
     * Most of these calls take the native handle first, then the device id, then the channel id,
     * and end with the list type. Several break that order, so match each call to its own
     * declaration rather than to its neighbours.
     */
    private native int devReqGetTesterIPCameraPowerInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetTesterIPCameraWlanHost2gSsidNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetTimingRebootInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    /**
     * Unlike the other tour calls, this one takes no device or channel id, only the handle and the
     * list type.
     */
    private native int devReqGetTourInfoNative(long nativeHandle, int listType);

    private native int devReqGetVideoCapabilityNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetVideoOSDInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetWanStatusNative(long nativeHandle, long deviceId, int listType);

    private native int devReqGetWeatherForecastCapabilityNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetWeatherForecastInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetWeatherForecastPlanNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGotoPresetNative(long nativeHandle, long deviceId, int channelId, int presetId, int listType);

    private native int devReqHangUpDoorbellRingNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadChannelSettingsNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadDeviceControlInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadGreeterConfigNative(long nativeHandle, long deviceId, int listType);

    /**
     * The account and group id go across as Java strings, and the refresh flag sits between them.
     * Swapping the two strings still compiles, so keep the declared order.
     */
    private native int devReqLoadListNative(long nativeHandle, String account, int listType, boolean refresh, String groupId);

    private native int devReqLoadNVRChannelSettingsNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadSettingsNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadStorageAssistantInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadTourInfosNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqManualCalibrateNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMergeVisitorsNative(long nativeHandle, long deviceId, int channelId, int targetVisitorIndex, ArrayList<String> visitorIds, int listType);

    private native int devReqModChnPwdNative(long nativeHandle, long deviceId, int channelId, int listType, String password);

    private native int devReqModifyAIAssistantMsgPushPlanNative(long nativeHandle, long deviceId, int channelId, int listType, PlanBean plan);

    private native int devReqModifyAudioAlarmClockPlanNative(long nativeHandle, long deviceId, int channelId, int listType, AudioAlarmClockPlanBean alarmClockPlan);

    private native int devReqModifyAudioOfAudioLibNative(long nativeHandle, long deviceId, int channelId, int audioType, ArrayList<String> audioIds, ArrayList<String> audioNames, int listType);

    /**
     * Here the alias comes before the channel id, and three ints follow in a row: channel id,
     * index, alias type. A transposed int argument compiles silently and reaches native code
     * unchanged, so check the order at each call.
     */
    private native int devReqModifyDeviceAliasNative(long nativeHandle, long deviceId, String alias, int channelId, int index, int aliasType, int listType);

    private native int devReqModifyDeviceHttpPortNative(long nativeHandle, long deviceId, int port, int listType);

    private native int devReqModifyDevicePasswordNative(long nativeHandle, long deviceId, String password, int listType);

    /**
     * Four strings follow in sequence: user name, old password, new password, confirm password.
     * Because they share a type, the compiler cannot catch a swap.
     */
    private native int devReqModifyPasswordNative(long nativeHandle, long deviceId, int channelId, String userName, String oldPassword, String newPassword, String confirmPassword, int listType);

    /**
     * The preset id comes before the channel id in this call. The remove call below takes the
     * channel id after the preset data as well.
     */
    private native int devReqModifyPresetNative(long nativeHandle, long deviceId, int presetId, String presetName, int channelId, int presetType, int listType);

    private native int devReqMotorGetCapabilityNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMotorGetStatusNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMotorMoveByNative(long nativeHandle, long deviceId, int channelId, int x, int y, int listType);

    private native int devReqMotorMoveStepNative(long nativeHandle, long deviceId, int channelId, int direction, int step, int listType);

    private native int devReqMotorMoveToNative(long nativeHandle, long deviceId, int channelId, int x, int y, int listType);

    private native int devReqMotorSetConfigNative(long nativeHandle, long deviceId, int channelId, int configType, int speed, int step, int listType);

    private native int devReqMotorStopNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMotorZoomNative(long nativeHandle, long deviceId, int channelId, int zoomDirection, int listType);

    private native int devReqMusicCycleModeNative(long nativeHandle, long deviceId, String cycleMode, int listType);

    private native int devReqMusicPlayerOperationNative(long nativeHandle, long deviceId, int operation, int listType);

    private native int devReqMusicPlayerSeekNative(long nativeHandle, long deviceId, int position, int listType);

    private native int devReqMusicPlayerStartPlayNative(long nativeHandle, long deviceId, int sheetId, int musicId, int listType);

    private native int devReqMusicPlayerStatusNative(long nativeHandle, long deviceId, int listType);

    private native int devReqMusicPlayerSwitchNative(long nativeHandle, long deviceId, int direction, int listType);

    private native int devReqNVRAddMutilDevsNative(long nativeHandle, long deviceId, int listType, ArrayList<CameraDisplayProbeDeviceBean> devices, String password);

    private native int devReqOptimizeIpConflictNative(long nativeHandle, long deviceId, int listType);

    private native int devReqOptimizeRecordStatusNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqOptimizeVideoStreamNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqPlayAudioOfAudioLibNative(long nativeHandle, long deviceId, int channelId, int audioType, String audioId, int listType);

    private native int devReqPlaybackScaleCapabilityNative(long nativeHandle, long deviceId, int listType);

    private native int devReqPtzSwitchZoomNative(long nativeHandle, long deviceId, int channelId, int listType, float zoomRatio);

    private native int devReqRebootNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqReloadNVRChannelDeviceModelNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqRemoveDeviceNative(long nativeHandle, long deviceId, int listType);

    /**
     * Takes a Java array of device ids, unlike the single-id remove call above it.
     */
    private native int devReqRemoveDevicesNative(long nativeHandle, long[] deviceIds, int listType);

    /**
     * The preset ids array and its count travel as separate arguments, so the caller must pass a
     * count that matches the array it sends.
     */
    private native int devReqRemovePresetNative(long nativeHandle, long deviceId, int[] presetIds, int presetCount, int channelId, int presetType, int listType);

    private native int devReqResetNative(long nativeHandle, long deviceId, int listType);

    private native int devReqSetAIPeopleEnhanceNative(long nativeHandle, long deviceId, int channelId, int enhanceType, int enhanceValue, int listType);

    /**
     * The plan list comes before the device id here, unlike most calls in this class. The enabled
     * state is an int, not a boolean.
     */
    private native int devReqSetAlarmingScheduleBeansNative(long nativeHandle, ArrayList<RecordPlanBean> plans, int alarmType, int planType, int enabled, long deviceId, int channelId, int listType);

    private native int devReqSetApPasswordNative(long nativeHandle, long deviceId, String password, int listType);

    private native int devReqSetAudioCommandInfoNative(long nativeHandle, long deviceId, int channelId, int commandStatus, int listType);

    private native int devReqSetAudioConfigVolumeNative(long nativeHandle, long deviceId, boolean isMicrophone, int volume, int channelId, int listType);

    private native int devReqSetBlueToothInfoNative(long nativeHandle, long deviceId, boolean enabled, int listType);

    private native int devReqSetBroadcastAssistantAudioInfoNative(long nativeHandle, long deviceId, int listType, String audioId, String audioName);

    private native int devReqSetBroadcastAssistantAudioLoopNative(long nativeHandle, long deviceId, int listType, String loopMode);

    private native int devReqSetBroadcastAssistantAudioPlanNative(long nativeHandle, long deviceId, int listType, PlanBean plan);

    private native int devReqSetBroadcastAssistantAudioVolumeNative(long nativeHandle, long deviceId, int listType, int volume);

    private native int devReqSetBroadcastAssistantInfoNative(long nativeHandle, long deviceId, int listType, boolean enabled);

    /**
     * Both an int array of event types and a list of plans are passed. The list type sits between
     * the upload mode and the plans.
     */
    private native int devReqSetCloudStorageUploadStrategyNative(long nativeHandle, long deviceId, int channelId, int[] eventTypes, int uploadMode, int listType, ArrayList<PlanBean> plans);

    private native int devReqSetDLNAInfoNative(long nativeHandle, long deviceId, int listType, boolean enabled);

    private native int devReqSetDetectionSensibilityNative(long nativeHandle, long deviceId, int channelId, int detectionType, int sensibility, int listType);

    private native int devReqSetDetectionSwitchNative(long nativeHandle, long deviceId, int channelId, int detectionType, int switchStatus, int listType);

    private native int devReqSetDisplayFishEyeConfigNative(long nativeHandle, long deviceId, int channelId, int fishEyeMode, int listType);

    private native int devReqSetDisplayPollingConfigNative(long nativeHandle, long deviceId, int channelId, int pollingInterval, int listType);

    private native int devReqSetDisplayScreenParamNative(long nativeHandle, long deviceId, int channelId, int screenParam, int listType);

    private native int devReqSetDoorbellRingInfoNative(long nativeHandle, long deviceId, int channelId, int listType, DoorbellSettingBean doorbellSetting, boolean ringEnabled);

    private native int devReqSetDoorbellRingScheduleNative(long nativeHandle, long deviceId, int channelId, int listType, ArrayList<DoorbellRingScheduleBean> schedules, int scheduleEnabled);

    private native int devReqSetFaceCommentNative(long nativeHandle, long deviceId, int channelId, String comment, int faceId, int listType);

    private native int devReqSetFaceComparisonAlarmSourceNative(long nativeHandle, long deviceId, int channelId, int alarmSource, int listType);

    private native int devReqSetFaceComparisonGroupConfigNative(long nativeHandle, long deviceId, int channelId, int groupId, int alarmEnabled, int pushEnabled, int lightEnabled, int listType);

    private native int devReqSetFaceComparisonStatusNative(long nativeHandle, long deviceId, int channelId, int comparisonType, int enabled, int listType);

    private native int devReqSetPelriNixStatusNative(long nativeHandle, long deviceId, int listType, boolean enabled, boolean autoAdd);

    /**
     * In the greeter calls from here to the volume setter, the payload comes first and the device
     * id and list type come last.
     */
    private native int devReqSetGreeterAudioNative(long nativeHandle, int audioType, String audioId, String audioName, long deviceId, int listType);

    private native int devReqSetGreeterCtrlNative(long nativeHandle, boolean enabled, long deviceId, int listType);

    private native int devReqSetGreeterLineNative(long nativeHandle, GreeterLine greeterLine, long deviceId, int listType);

    /**
     * Start and end time go across as plain ints. Their unit is fixed by the native side, not by
     * anything in this declaration.
     */
    private native int devReqSetGreeterMuteNative(long nativeHandle, boolean mute, int startTime, int endTime, long deviceId, int listType);

    private native int devReqSetGreeterPlanNative(long nativeHandle, PlanBean plan, long deviceId, int listType);

    private native int devReqSetGreeterVolumeNative(long nativeHandle, int volume, long deviceId, int listType);

    private native int devReqSetHeatMapSwitchStatusNative(long nativeHandle, long deviceId, int switchStatus, int listType);

    private native int devReqSetImageSwitchConfigNative(long nativeHandle, long deviceId, int channelId, int configType, int switchMode, int switchValue, int listType);

    private native int devReqSetInfraredDetectionConfigNative(long nativeHandle, long deviceId, int channelId, int listType, InfraredDetectionBean infraredDetection);

    private native int devReqSetIsHideChannelNative(long nativeHandle, long deviceId, int channelId, int listType, boolean hide);

    private native int devReqSetIsHideInactiveChannelsNative(long nativeHandle, long deviceId, int listType, boolean hide);

    private native int devReqSetLEDStatusNative(long nativeHandle, long deviceId, int channelId, int ledStatus, int listType);

    private native int devReqSetLensMaskNative(long nativeHandle, long deviceId, int channelId, int maskStatus, int listType);

    private native int devReqSetLineCrossingDetectRegionInfosNative(long nativeHandle, long deviceId, ArrayList<LineCrossingDetectRegionInfo> regions, int channelId, int regionIndex, int listType);

    private native int devReqSetMediaEncryptSwitchNative(long nativeHandle, long deviceId, int listType, boolean enabled);

    /**
     * Channel ids and push statuses are two parallel int arrays beside a single push type. The
     * caller must keep the two arrays aligned index by index.
     */
    private native int devReqSetMessagePushForChannelsNative(long nativeHandle, long deviceId, int[] channelIds, int pushType, int[] pushStatuses, int listType);

    private native int devReqSetMessagePushNative(long nativeHandle, long deviceId, int channelId, int pushStatus, int listType);

    private native int devReqSetMotionDetRegionInfosNative(long nativeHandle, long deviceId, ArrayList<RegionInfo> regions, int channelId, int regionType, int listType);

    /**
     * The plan list and channel id both come before the device id.
     */
    private native int devReqSetMultiPointPlanListNative(long nativeHandle, ArrayList<PanoramaMultiPointRecordBean> plans, int channelId, long deviceId, int listType);

    private native int devReqSetMultiSensorLinkageEnabledNative(long nativeHandle, long deviceId, int channelId, int sensorType, int linkageType, int enabled, int listType);

    private native int devReqSetMusicSheetNative(long nativeHandle, long deviceId, int sheetId, String musicList, int listType);

    private native int devReqSetMusicVolumeNative(long nativeHandle, long deviceId, int volume, int listType);

    private native int devReqSetNVRNoFactoryDefaultNative(long nativeHandle, long deviceId, int listType);

    /**
     * The setting bean is the first argument after the handle, ahead of the device id.
     */
    private native int devReqSetPassengerFlowSettingNative(long nativeHandle, PassengerFlowSetting passengerFlowSetting, long deviceId, int listType);

    private native int devReqSetPeopleGalleryStatusNative(long nativeHandle, long deviceId, int channelId, int listType, boolean enabled);

    /**
     * Start and end are split into four separate ints for hour and minute, and the enabled flag
     * comes last, after the list type.
     */
    private native int devReqSetPowerSupplyTimeNative(long nativeHandle, long deviceId, int channelId, int startHour, int startMinute, int endHour, int endMinute, int listType, boolean enabled);

    private native int devReqSetPtzParkInfoNative(long nativeHandle, long deviceId, int channelId, int parkAction, int parkTime, int listType);

    private native int devReqSetPtzTourInfoNative(long nativeHandle, long deviceId, int channelId, int tourId, int listType, IPCPathTourInfo pathTourInfo);

    private native int devReqSetRecordCustomPlanBeansNative(long nativeHandle, ArrayList<RecordPlanBean> plans, int recordType, int planMode, long deviceId, int channelId, int listType);

    private native int devReqSetRecordPlanNative(long nativeHandle, long deviceId, int channelId, int planType, int listType);

    private native int devReqSetRemotePlayEnableNative(long nativeHandle, long deviceId, int channelId, int enabled, int listType);

    /**
     * The plan comes before the device id and channel id.
     */
    private native int devReqSetRemoteTimeConfigNative(long nativeHandle, PlanBean plan, long deviceId, int channelId, int listType);

    private native int devReqSetRingToneNative(long nativeHandle, long deviceId, int channelId, int ringTone, int listType);

    /**
     * The scan tour bean sits between the device id and the channel id.
     */
    private native int devReqSetScanTourNative(long nativeHandle, long deviceId, IPCScanTour scanTour, int channelId, int listType);

    private native int devReqSetScreenSaverNative(long nativeHandle, long deviceId, int channelId, int screenSaverTime, int listType);

    private native int devReqSetSmartAwakeNative(long nativeHandle, long deviceId, int awakeMode, int listType);

    private native int devReqSetStorageLoopStatusNative(long nativeHandle, long deviceId, int loopStatus, int listType);

    private native int devReqSetSupplementLampSwitchNative(long nativeHandle, long deviceId, int channelId, int switchStatus, int listType);

    private native int devReqSetTargetTrackStatusNative(long nativeHandle, long deviceId, int channelId, int trackStatus, int trackMode, int returnTime, int listType);

    private native int devReqSetTesterIPCameraWlanHost2gSsidNative(long nativeHandle, long deviceId, int channelId, int listType, String ssid);

    private native int devReqSetTourInfoNative(long nativeHandle, long deviceId, boolean enabled, int tourId, int channelId, int listType);

    private native int devReqSetVideoInfoNative(long nativeHandle, long deviceId, int channelId, int streamType, DeviceVideoInfoBean videoInfo, int listType);

    private native int devReqSetVideoMsgSwitchNative(long nativeHandle, boolean enabled, long deviceId, int listType);

    private native int devReqSetVideoOSDInfoNative(long nativeHandle, long deviceId, int channelId, int listType, DeviceVideoOSDInfo osdInfo);

    private native int devReqSetVoiceCallModeNative(long nativeHandle, long deviceId, int channelId, int callMode, int listType);

    private native int devReqSetVoiceControlNative(long nativeHandle, long deviceId, int controlStatus, int listType);

    private native int devReqSetWeatherForecastInfoNative(long nativeHandle, long deviceId, int channelId, int listType, boolean enabled, String cityId);

    private native int devReqSetWeatherForecastPlanNative(long nativeHandle, long deviceId, int channelId, int listType, ArrayList<SettingAlarmTimeBean> planTimes, int planEnabled);

    private native int devReqSetWhiteLampLevelNative(long nativeHandle, long deviceId, int channelId, int lampType, int level, int listType);

    /**
     * The enabled flag and level come before the channel id.
     */
    private native int devReqSetWideDynamicNative(long nativeHandle, long deviceId, boolean enabled, int level, int channelId, int listType);

    private native int devReqStartNVRDiagnoseNative(long nativeHandle, long deviceId, int channelId, boolean autoOptimize, int listType);

    private native int devReqStopAllNVRDiagnoseNative(long nativeHandle, long deviceId, int listType);

    private native int devReqStopNVRDiagnoseNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqTestAudioNative(long nativeHandle, long deviceId, int channelId, int audioType, int listType);

    private native int devReqTestAudioOfAudioLibNative(long nativeHandle, long deviceId, int channelId, int audioType, String audioId, int volume, int repeatTimes, int duration, int listType);

    private native int devReqTestGreeterAudioNative(long nativeHandle, int audioType, int volume, long deviceId, int listType);

    /**
     * The reboot time is a string while the reboot day is an int, both placed before the list
     * type.
     */
    private native int devReqTimingRebootNative(long nativeHandle, long deviceId, int channelId, int enabled, String rebootTime, int rebootDay, int listType);

    private native int devReqTurnOffSimpleModeNative(long nativeHandle, long deviceId, int listType);

    private native int devReqUpdateRemoteChannelPwdNative(long nativeHandle, long deviceId, int channelId, int listType, String password);

    private native int devReqUpdateTimeNative(long nativeHandle, long deviceId, int listType);

    private native int devReqUpgradeNative(long nativeHandle, long deviceId, int channelId, int listType, boolean forceUpgrade);

    private native int devReqUpgradePlugNative(long nativeHandle, long deviceId, int listType);

    private native int devReqWaitUntilFormatDiskFinishNative(long nativeHandle, long deviceId, String diskName, int listType);

    private native int devReqWakeupDoorbellNative(long nativeHandle, long deviceId, int channelId, int listType);

    /**
     * This is the only declaration that takes the native handle last. It returns a result object
     * instead of an int.
     */
    private native TPEditTextValidator.SanityCheckResult devSanityCheckNative(String input, String fieldName, String checkType, String deviceModel, long nativeHandle);

    /**
     * This is the only void call in the class, so the caller gets no return value from it.
     */
    private native void devSetNVRTalkbackModeNative(long nativeHandle, long deviceId, int channelId, int talkbackMode, int listType);

    /**
     * Sends the full device list for one group by group id. The group-order call below sends the
     * list of groups itself.
     */
    private native int devUpdateGroupDeviceListOrderNative(long nativeHandle, ArrayList<DeviceBean> devices, int listType, String groupId);

    private native int devUpdateGroupListOrderNative(long nativeHandle, ArrayList<GroupBean> groups, int listType);

    private native int devUpdatePresetOrderNative(long nativeHandle, long deviceId, ArrayList<PresetBean> presets, int channelId, int listType);

    /**
     * Device addresses go across as a list of strings, and the account comes after the refresh
     * flag.
     */
    private native int deviceListReqDiscoverDevNative(long nativeHandle, ArrayList<String> deviceAddresses, boolean refresh, String account, int listType);

    private native int downloadReqPreviewThumbNative(long nativeHandle, long deviceId, int channelId, int listType, String savePath);

    private native int downloaderCancelCloudVideoDownloadNative(long nativeHandle, ArrayList<CloudStorageDownloadItem> items, int listType);

    private native int downloaderDeleteCloudVideoDownloadNative(long nativeHandle, ArrayList<CloudStorageDownloadItem> items, int listType);

    /**
     * This returns a string computed from the device, channel, image url and timestamp, without
     * sending any list type.
     */
    private native String downloaderGenerateMessageImageCacheKeyNative(long nativeHandle, long deviceId, int channelId, String imageUrl, long timestamp);

    private native String downloaderGetCachedAesFileNative(long nativeHandle, String fileUrl, long deviceId);

    /**
     * This call is keyed by the cloud device id as a string, not by the numeric device id that the
     * other downloader calls use.
     */
    private native CloudThumbnailInfo downloaderGetCachedCloudThumbNative(long nativeHandle, String cloudDeviceId, int channelId, long timestamp);

    private native String downloaderGetCachedFacePhotoNative(long nativeHandle, long deviceId, int channelId, long faceId);

    /**
     * The image type comes last, after the timestamp. The loader call below takes it in a
     * different position.
     */
    private native String downloaderGetCachedMessageImageNative(long nativeHandle, long deviceId, int channelId, String imageUrl, long timestamp, int imageType);

    private native String downloaderGetCachedPlaybackImageNative(long nativeHandle, long deviceId, int channelId, long timestamp, int listType);

    private native String downloaderGetCachedVideoThumbNative(long nativeHandle, String videoPath);

    private native ArrayList<CloudStorageDownloadItem> downloaderGetCloudDownloadListNative(long nativeHandle);

    /**
     * Cancel takes both a request id and a download type, while stop takes only the request id
     * with the device and channel.
     */
    private native int downloaderReqCancelNative(long nativeHandle, int requestId, int downloadType, long deviceId, int channelId);

    /**
     * This is the only call that returns an int array rather than a single int.
     */
    private native int[] downloaderReqCloudVideosNative(long nativeHandle, ArrayList<CloudStorageDownloadItem> items, int downloadType, int listType);

    /**
     * This returns a string and carries eleven arguments. The start and end times are longs,
     * followed by an int array of event types and several int options.
     */
    private native String downloaderReqCondenseVideoNative(long nativeHandle, long deviceId, int channelId, int listType, long startTime, long endTime, int[] eventTypes, int playbackType, int condenseSpeed, int resolution, int streamType);

    private native int downloaderReqFacePhotoNative(long nativeHandle, long deviceId, int channelId, long faceId, String savePath, int listType);

    private native int downloaderReqFrameNative(long nativeHandle, long deviceId, int channelId, int listType, long startTime, long endTime);

    private native int downloaderReqGetCallLogPhotoNative(long nativeHandle, String photoUrl, long deviceId);

    private native int downloaderReqLoadCloudThumbNative(long nativeHandle, String cloudDeviceId, int channelId, long timestamp, int thumbType, int listType);

    /**
     * The image url comes before the channel id here, and the image size is passed as an int
     * array.
     */
    private native int downloaderReqLoadMessageImageNative(long nativeHandle, long deviceId, String imageUrl, int channelId, long timestamp, int[] imageSize, int imageType, int listType);

    private native int downloaderReqLoadThumbNative(long nativeHandle, String path, int thumbType);

    private native int downloaderReqThumbnailPhotoNative(long nativeHandle, long deviceId, int channelId, long photoId, String savePath, int listType);

    /**
     * This returns a ParamBean rather than an int. It carries twelve arguments, so keep the int
     * options after the event types in their exact order.
     */
    private native ParamBean downloaderReqVideoNative(long nativeHandle, long deviceId, int channelId, int listType, long startTime, long endTime, int[] eventTypes, int fileType, int streamType, String savePath, int videoFormat, int downloadSpeed);

    private native int downloaderStopNative(long nativeHandle, int requestId, long deviceId, int channelId);

    /**
     * Clears entrusted devices for the given account and reports the outcome as a boolean.
     */
    private native boolean entrustClearEntrustDeviceNative(long nativeHandle, String account);

    private native ArrayList<DepositErrorBean> entrustGetCreateEntrustErrorResultNative(long nativeHandle);

    private native ArrayList<DeviceBean> entrustGetDeviceListForEntrustSelectNative(long nativeHandle);

    /**
     * The asOwner flag selects the owner or trustee side of the lookup for the same device id.
     */
    private native DepositDeviceBean entrustGetEntrustInfoByDeviceIdNative(long nativeHandle, long deviceId, boolean asOwner);

    private native ArrayList<String> entrustGetHistoryAccountListNative(long nativeHandle);

    private native ArrayList<DepositDeviceBean> entrustGetOwnerListNative(long nativeHandle);

    private native ArrayList<DepositDeviceBean> entrustGetTrusteeListNative(long nativeHandle);

    private native boolean entrustIsEntrustExistNative(long nativeHandle, long deviceId, String account);

    /**
     * The entrustment is identified by a string id, not by a device id.
     */
    private native int entrustReqCancelEntrustmentNative(long nativeHandle, String entrustId, boolean asOwner);

    private native int entrustReqGetEntrustDevVeriCodeNative(long nativeHandle, String cloudDeviceId);

    private native int entrustReqGetEntrustListAsOwnerNative(long nativeHandle);

    private native int entrustReqGetEntrustListAsTrusteeNative(long nativeHandle, boolean refresh);

    /**
     * Device ids are passed as a single string here, not as an array, in both the owner and
     * trustee variants.
     */
    private native int entrustReqGetEntrustListByDevIdsAsOwnerNative(long nativeHandle, String deviceIds);

    private native int entrustReqGetEntrustListByDevIdsAsTrusteeNative(long nativeHandle, String deviceIds);

    private native int entrustReqGetHistoryTrusteeNative(long nativeHandle);

    /**
     * One duration int applies to the whole list of deposits sent in this call.
     */
    private native int entrustReqNewEntrustmentNative(long nativeHandle, ArrayList<DepositDeviceBean> deposits, int duration);

    private native int entrustReqTakeOverDevByEntrustCodeNative(long nativeHandle, String entrustCode);

    private native int entrustReqUpdateEntrustmentNative(long nativeHandle, String entrustId, int duration);
}
