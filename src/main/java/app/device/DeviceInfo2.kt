package app.device

import app.channel.ShareServiceFactoryDup
import com.jaltatia.tplibcomm.bean.BackendStitchCapability
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability

/**
 * Read-only capability and identity view of one device. Every property is non-null, so
 * implementations must return empty arrays or strings instead of null.
 */
interface DeviceInfo2 {
    val deviceID: Long
    val devID: String
    val contactRecordID: String
    val cloudDeviceID: String
    val deviceUuid: String
    val videoShareUnitId: String
    val simCardNum: Int
    val microphoneVolume: Int
    val wakeupTime: Int
    val deviceVoiceCallMode: Int
    val deviceSubType: Int
    val deviceTypeName: String
    /**
     * These channel ID lists are plain IntArrays; an empty array means none.
     */
    val doubleSensorChannelID: IntArray
    val multiSensorChannelID: IntArray
    val sortedMultiSensorChannelIDs: IntArray
    val maxMediaServerPlaybackChn: Int
    val alternateChannelIDs: IntArray
    val channelIdList: List<Int>
    fun getAllChannelIdList(): List<Int>
    val isSupportDualStream: Boolean
    val listType: Int
    val factoryDeviceModel: String
    val isSharedDevice: Boolean
    val deviceName: String
    val channelCount: Int
    val channelIDs: IntArray
    /**
     * Returns the two arrays together as a Pair.
     */
    val channelRatioPair: Pair<IntArray, IntArray>
    val channelAlias: String
    val channelTabStringList: ArrayList<String>
    val isRemoteOnlineOnly: Boolean
    val isRemoteAddedOnly: Boolean
    val deviceAlias: String
    val IP: String
    val mac: String
    val fishEyeCirlceCenterX: Float
    val fishEyeCircleCenterY: Float
    val fishEyeRadius: Float
    val fishEyeInvalidPixelRatio: Float
    val lowPowerCapability: DeviceLowPowerCapability
    val PTZCapability: DevicePTZCapability
    val speakerVolume: Int
    val serialNumber: String
    val subType: Int
    val type: Int
    fun getDeviceStatusText(): String
    val cloudSpeed: Int
    val defaultQuality: Int
    val deviceModel: String
    val password: String
    val coverUri: String
    val imageSwitchFlipType: Int
    val imageSwitchRotateType: Int
    val isImageSwitchOn: Boolean
    val playerHeightWidthRatio: Float
    val sensorRotateType: Int
    val playbackImageSearchCapability: PlaybackImageSearchCapability
    val textSearchCapability: PlaybackTextSearchCapability
    /** Playback search by a picture (a sensor's channel will do on a multi-sensor camera). */
    val isSupportPlaybackImageSearch: Boolean
    /** Playback search by a text prompt (a sensor's channel will do on a multi-sensor camera). */
    val isSupportPlaybackTextSearch: Boolean
    val isStreamVertical: Boolean
    val isStitching: Boolean
    val isZoomDualDevice: Boolean
    val isNVRSupportSpeech: Boolean
    val isNVRChannelSupportSpeech: Boolean
    val isSpecialPlayerDisplayRatio: Boolean
    val isOnlySupport4To3Ratio: Boolean
    val aVSyncMode: Int
    val channelList: List<ChannelItem>
    val channelID: Int
    fun isSupportChannelSwitch(): Boolean
    fun isSupportSmartPlay(): Boolean
    val isNVR: Boolean
    val isNVRFactory: Boolean
    val isIPC: Boolean
    val isDoorbellMate: Boolean
    val isCameraDisplay: Boolean
    val isRobot: Boolean
    val isGunBallDevice: Boolean
    val isDoorbellDualDevice: Boolean
    val isFishEyeCircle: Boolean
    val isFishEyeCenterCalibration: Boolean
    val isMultiSensorStrictIPC: Boolean
    val isStrictNVRDevice: Boolean
    val isStrictIPCDevice: Boolean
    val isNVRChannelDevice: Boolean
    val isOtherDevice: Boolean
    val isOthers: Boolean
    val isLowPowerIPC: Boolean
    val isDoorbellDevice: Boolean
    val isDoorBell: Boolean
    val isBatteryDoorbell: Boolean
    val isCheapBatteryDoorbell: Boolean
    fun isSupportHeatMapConfig(): Boolean
    val isSpyholeDoorbell: Boolean
    val isNVRMultiSensorChannel: Boolean
    val isEntrustDevice: Boolean
    val isShareFromOthers: Boolean
    val isShareDeviceSupportSyncPreview: Boolean
    val isDualModeIPC: Boolean
    val isDualStitchingDevice: Boolean  // 双目拼接设备
    val isDoubleSensorGunBallDevice: Boolean  // 双目 + 枪球设备
    val isShareFromVMS: Boolean
    val isMobileAccess: Boolean
    val isSmartLock: Boolean
    val isOnline: Boolean
    val isCorridorVertical: Boolean
    val isSupportCorridor: Boolean
    val isPanoramaCloseupDevice: Boolean
    fun needAdjustPtzBeforeCalibration(): Boolean
    val screenDisplayRatioStr: String
    val isDualStitching: Boolean
    fun isSupportScenceFlip(type: Int): Boolean
    val isSupportSwitchScaleMode: Boolean
    val isSupportSingleStream: Boolean
    val isSupportObvaZo: Boolean
    val isSupportLTE: Boolean
    val isSupportThirdStream: Boolean
    val isPluginSupportPassengerFlow: Boolean
    /**
     * These checks accept a null array, so callers may pass it without checking first. Each
     * implementation decides what null means.
     */
    fun isChannelIdListValid(array: IntArray?): Boolean
    fun isChannelIdListSupported(array: IntArray?): Boolean
    val isUnsupportLinkagePlayback: Boolean
    fun isSupportPlaybackPPD(channelIDs: IntArray): Boolean
    fun isSupportPlaybackLowFPS(channelIDs: IntArray): Boolean
    val isSupportDeviceSetting: Boolean
    val isSupportRemoteSearch: Boolean
    val isSupportMultiSensor: Boolean
    val isSupportMultiTrans: Boolean
    val isSupportPageChange: Boolean
    val isSupportSpeakerVolume: Boolean
    val isSupportMicrophoneVolume: Boolean
    val isSupportNetworkSpeaker: Boolean
    val isSupportMusicPlay: Boolean
    val isSupportQuickAudioPlay: Boolean
    val isSupportQuickAudioPlayRemoteUserDefine: Boolean
    val isSupportQuickAudioPlayRemoteSystem: Boolean
    val isSupportDeposit: Boolean
    val isSupportPelriNix: Boolean
    val isSupportPeopleGallery: Boolean
    val isSupportCloudPelriNix: Boolean
    val isSupportDecorationDiary: Boolean
    val isSupportRecordPlan: Boolean
    val isSupportUniversalEventType: Boolean
    val isSupportPrivacyProtection: Boolean
    val isSupportWakeup: Boolean
    val isSupportShare: Boolean
    val isSupportTimeLapse: Boolean
    val isSupportPlayback: Boolean
    val isSupportLinkageDownloadVideo: Boolean
    val isSupportOsdSetting: Boolean
    val isSupportThumbnailDownloadFlowControl: Boolean
    val isSupportTalraVio: Boolean
    val isSupportFishEye: Boolean
    val isSupportFaceCapture: Boolean
    val isSupportLowPower: Boolean
    val isDeviceWakeUpEnable: Boolean
    val isSupportRemotePlay: Boolean  // 是否支持远程回放
    fun isSupportAlarm(): Boolean
    val isSupportPlaybackPTR: Boolean
    val isSupportPlaybackPPR: Boolean
    val isSupportCloudConnStatus: Boolean
    val isNeedSensorRotate: Boolean
    /**
     * Takes a channel ID and returns a non-null array, which may be empty.
     */
    fun getChannelSensorIDList(channelID: Int): IntArray
    fun getChannelSensorType(channelID: Int): Int
    val isSupportGetHistoryWifiInfo: Boolean
    val isSupportConnectWifi: Boolean
    val isSupportDeviceSnapshot: Boolean
    /** The device's stream is 9:16 (portrait). */
    fun isSupportDeviceAudio(): Boolean
    fun isSupportSearchVideoUniversalEventType(): Boolean
    fun isChannelSupportMotion(channelID: Int): Boolean
    fun isDeviceHasAudioPermission(): Boolean
    fun isMultiSensorLinkageDevice(): Boolean
    fun isUnsupportRealTimePreview(): Boolean
    fun isChannelSupportSpeech(channelID: Int): Boolean
    val isSupportAudio: Boolean
    val isSupportGetSIMConfig: Boolean
    val isSupportGetBackendFrameStatus: Boolean
    val isSupportDeviceLog: Boolean
    val isSupportDeviceWifi: Boolean
    fun isSupportManualAlarm(): Boolean
    val isSupportDeviceUpgrade: Boolean
    val isSupportDeviceStorage: Boolean
    val isSupportDeviceReboot: Boolean
    val isSupportDeviceTimeZone: Boolean
    val isSupportDeviceAlarmOut: Boolean
    val isSupportDeviceUserManage: Boolean
    val isSupportDeviceRecord: Boolean
    val isSupportIndependentCalibChannel: Boolean
    val calibGroupMap: Map<Int, Int>
    val calibGroupFirstChannel: Int
    val isDevSupportSmartSearchCapability: Boolean
    val isDevSupportPlaybackPPD: Boolean
    val isSupportDoorbellCapability: Boolean
    fun isChannelEnabled(channelID: Int): Boolean
    fun getChannelName(channelID: Int): String
    fun getDeviceIdUnderChannel(channelID: Int): Long
    /** A doorbell mate's doorbell: the cloud id of the device bound under its channel; null when there is none. */
    fun getMateDeviceId(): String?
    fun isChannelSupportPtz(channelID: Int): Boolean
    fun isChannelBeanActive(channelID: Int): Boolean
    fun getChannelAspectRatio(channelID: Int): Float
    /**
     * This is the only lookup that may return null. Callers must handle null before using the
     * result as a request channel ID.
     */
    fun getRequestParamChannelID(channelID: Int, useDefault: Boolean): Int?
    val isSupportCheckLinkageUsableStatus: Boolean
    val isDeviceSupportHeatMap: Boolean
    val isSupportMessagePush: Boolean
    val isSupportBatteryCapability: Boolean
    val isSupportCallRecord: Boolean
    val isDeviceSupportMediaEncrypt: Boolean
    val isSupportVerificationChangePwd: Boolean
    val isChannelActive: Boolean
    /**
     * Takes a feature code as a plain Int; its values are decided by the implementation.
     */
    fun isChannelSupportFeature(feature: Int): Boolean
    val isSupportVideoCall: Boolean
    val isSupportBlueTooth: Boolean
    val isBlueToothEnable: Boolean
    val isSupportClientConnectionInfo: Boolean
    val isSupportMeshCall: Boolean
    val isSupportPanoramicTracking: Boolean
    val isDeviceSupportMotor: Boolean
    val isDeviceSupportMotorByPtzCapability: Boolean
    val isDeviceSinglePanRangeDirect: Boolean
    val isDeviceSingleTiltRangDirect: Boolean
    val isDeviceSupportPTZ: Boolean
    val isDeviceSupportManualCalibrate: Boolean
    val isDeviceSupportNeedReCalibrate: Boolean
    val isDeviceSupportBacklashCalib: Boolean
    val isDeviceSupportPreset: Boolean
    val isDeviceSupportPathTour: Boolean
    val isDeviceSupportScanTour: Boolean
    val isDeviceSupportMultiPointTour: Boolean
    val isDeviceSupportTimeMiniature: Boolean
    val isDeviceSupportSetCloudSpeed: Boolean
    val isDeviceSupportZoom: Boolean
    val isDeviceSupportDynamicZoomMultiple: Boolean
    val isDeviceSupportSwitchZoomMultiple: Boolean
    val isDeviceSupportDownloadVideo: Boolean
    val isDeviceSupportVAD: Boolean
    val isDeviceSupportSpeech: Boolean
    val isDeviceSupportMicrophone: Boolean
    val isDeviceSupportPassengerFlow: Boolean
    val isDeviceSupportPlaybackScale: Boolean
    val isAIDevice: Boolean
    val isSupportCustomIpcManage: Boolean
    val isSupportARMode: Boolean
    val isARModeEnabled: Boolean
    val isSupportShadow: Boolean
    val isSupportPlaybackThumbPieces: Boolean
    val isSupportCloudStorage: Boolean
    /** The channel's capability of that index (the channel bean's specific capabilities). */
    fun hasAbility(capabilityIndex: Int): Boolean
    fun getChannelStatus(): Int
    /** The channel's cloud storage service has expired. */
    val isExpired: Boolean
    /** The channel's cloud storage runs on its trial (probation) package. */
    val isTrial: Boolean
    /** A failed zoom request is not told (the device has no zoom). */
    fun shouldHideZoomError(): Boolean
    /** The preset panel has the extra (tour) entry. */
    fun hasExtraPresetEntry(): Boolean
    /** The close-up level a panorama stitch device starts at (levels 1 to 7). */
    fun getDefaultCloseupLevel(): Int
    /** The device keeps its recordings on a storage card of its own. */
    val isSupportLocalStorage: Boolean
    /** Playback of the AOV (always-on video) recordings, by the device or this channel. */
    val isSupportPlaybackAOV: Boolean
    /** Playback thumbnails along the time axis. */
    val isSupportPlaybackThumb: Boolean
    /** The device speaks playback protocol 1.1 (its event list is not filtered on the phone). */
    val isSupportPlaybackVersion1_1: Boolean

    /** The device stitches its sensors' pictures itself (a stitch key goes with the stitched play). */
    val isSupportBackendStitchCapability: Boolean
    /** The stitched picture the device makes of its sensors (its resolution and channels). */
    val backendStitchCapability: BackendStitchCapability

    /** The device calibrates channel groups (calibGroupMap: master channel to slave channel). */
    fun hasCalibGroup(): Boolean = calibGroupMap.isNotEmpty()

    /** The calibration groups as two lists: the slave channels first, then their master channels; null without groups. */
    fun getCalibChannelPair(): Pair<IntArray, IntArray>? =
        if (calibGroupMap.isEmpty()) null else Pair(calibGroupMap.values.toIntArray(), calibGroupMap.keys.toIntArray())

    /** This user may open the device's settings: the own devices, and another user's share that grants device control (share bit 0x80). */
    fun hasSettingPermission(): Boolean =
        !isOthers || ShareServiceFactoryDup.getShareServiceDup().isDeviceShareEnabled(cloudDeviceID, channelID.coerceAtLeast(0), 0x80)
}
