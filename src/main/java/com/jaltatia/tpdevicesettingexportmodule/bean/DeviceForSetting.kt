/*
 * Defines what the settings module can ask of one device: identity and network facts, firmware and
 * upgrade state for the device and its sub-devices, per-channel lookups keyed by channel ID, and a
 * large set of Boolean capability and enabled-state flags. Every member returns a value and none
 * is a setter, but supportObvaZoChannels, getChannelList and getChannelTabStringList expose
 * mutable list types that callers can change. Capability objects and several lookups return
 * nullable types, so callers must handle null even where a matching isSupport flag exists. Many
 * features come as a pair, an isSupport flag and a value getter, and the interface itself does not
 * tie the two together.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.jaltatia.tplibcomm.bean.BatteryCapability
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.DoorwayMonitoringCapability
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability
import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import com.jaltatia.tplibcomm.bean.PetHighlightCapability
import com.jaltatia.tplibcomm.bean.RemoteChmCapability
import com.jaltatia.tplibcomm.bean.SoloLivingCareCapability

/**
 * Settings-screen view of a device, extending the cover view; implementations answer capability
 * flags and current values, and the device facts (type, model, firmware ...) are declared here, not in DeviceForCover, so settings
 * code depends on this type alone.
 */
interface DeviceForSetting : DeviceForCover {

    /**
     * Non-null, so an implementation must return some String even when isSupportWeather is false;
     * this interface fixes no format for the ID.
     */
    val weatherCityId: String
    /**
     * Exposed as MutableList, so callers can change the list in place;
     * getFirstSupportObvaZoChannel and isChannelSupportObvaZo are the read-only
     * queries over the same capability.
     */
    val supportObvaZoChannels: MutableList<Int>
    /**
     * Channel IDs that support people ROI; read-only here, unlike supportObvaZoChannels.
     */
    val supportPeopleRoiChannelIDList: List<Int>
    val supportPetType: Int
    /**
     * Declared as a val while almost every other flag here is a function, so an implementation may
     * back it with a stored field or a custom getter.
     */
    val isSupport5G: Boolean

    /**
     * app账号是否寄存于非本机
     */
    fun isDepositFromOthers(): Boolean

    /**
     * app账号是否寄存于VMS
     */
    fun isShareFromVMS(): Boolean

    /**
     * 设备是否被分享
     * @param channelID  该通道对因是否被分享
     */
    fun isSharedDevice(channelID: Int): Boolean

    /**
     * app账号是否为被分享方账号
     */
    fun isShareFromOthers(): Boolean

    /**
     * 是否支持POE供电模式控制
     */
    fun isSupportPoeControl(): Boolean

    fun isSupportApChannelSelect(): Boolean
    fun isSupportDayNightSubDivision(): Boolean

    /**
     * Answers for one channelID at a time, keyed the same way as getMultiSensorChannelID; no
     * constants for the Int result are declared in this interface.
     */
    fun getMultiSensorChannelAiType(channelID: Int): Int
    /**
     * Returns an array for a single channelID, so one channel may map to zero, one or several IDs;
     * callers should not assume index 0 exists.
     */
    fun getMultiSensorChannelID(channelID: Int): IntArray
    /**
     * The related values come from getDeviceAlarmMode, getDeviceAlarmStatus and
     * getDeviceAlarmVoiceType, which return non-null primitives, so they yield a value even when
     * this flag is false and nothing marks it as unset.
     */
    fun isSupportDeviceAlarm(): Boolean

    fun isSupportThumbDownload(): Boolean
    fun isSupportAudio(): Boolean
    fun getDefaultQuality(): Int

    fun isSupportVideoDetDigitalSensibility(): Boolean

    fun isSupportSmartMsgPushCapability(): Boolean

    fun isSupportIPCAlarm(): Boolean
    /**
     * 设备对象类型
     */
    fun getType(): Int

    /**
     * Returns IDs only; getChannelList returns the ChannelForSetting beans and getChannelBeanByID
     * looks one up. The interface does not require this list to agree with getMaxChannelNumber.
     */
    fun getChannelIdList(): List<Int>

    /**
     * 委托者账号名
     */
    fun getUserName(): String

    /**
     * isIPC, isStrictIPCDevice, isMultiSensorIPC and isMultiSensorStrictIPC are four independent
     * queries; nothing here makes one imply another, so check the implementation before
     * substituting one for another.
     */
    fun isIPC(): Boolean

    /**
     * 设备IP地址
     */
    fun getIP(): String

    /**
     * 设备mac
     */
    fun getMac(): String

    /**
     * 设备型号
     */
    fun getModel(): String

    /**
     * 完整设备硬件型号
     */
    fun getModelWithHWVersion(): String

    /**
     * Returned as a String rather than an Int code, so comparisons are by string value and the set
     * of possible values is fixed by the implementation.
     */
    fun getNetworkConnectType(): String

    /**
     * 获取cover的缩略图uri
     */
    fun getCoverUri(): String

    /**
     * 设备座机号
     */
    fun getPhoneNumber(): String

    /**
     * 设备当前固件版本
     */
    fun getFirmwareVersion(): String

    /**
     * 设备最新可用固件版本
     */
    fun getDeviceNewVersion(): String

    /**
     * 配置子设备的固件版本
     */
    fun getSubDeviceFirmwareVersion(): String

    /**
     * 子设备最新可用固件版本
     */
    fun getSubDeviceNewVersion(): String?

    /**
     * 子设备是否需升级
     */
    fun needUpgradeSubDevice(): Boolean

    /**
     * 获取时区值
     */
    fun getTimeZone(): String

    /**
     * 设备当前固件版本Release Log
     */
    fun getReleaseLog(): String

    /**
     * Raw Int with no range stated here; two separate flags, isSupportSpeakerVolume and
     * isDeviceSupportSpeakerVolume, bear on it and this interface does not link them.
     */
    fun getSpeakerVolume(): Int

    /**
     * Token
     */
    fun getToken(): String

    fun getSSID(): String

    /**
     * 设备端口
     */
    fun getHttpPort(): Int

    fun isStrictIPCDevice(): Boolean

    /**
     * 是否是绑定设备
     */
    fun isBind(): Boolean

    fun getMaxChannelNumber(): Int

    fun isGunBallDevice(): Boolean

    fun isDoubleSensorGunBallDevice(): Boolean

    /**
     * 设备ID
     */
    fun getDeviceID(): Long

    /**
     * 密码是否为加密类型  true为加密类型
     */
    fun isSupportAuthEncrypt(): Boolean

    fun isSupportQuickAudioPlay(): Boolean

    fun isSupportQuickAudioPlayRemoteUserDefine(): Boolean

    fun isSupportQuickAudioPlayRemoteSystem(): Boolean

    /**
     * 设备序列号
     */
    fun getSerialNumber(): String

    fun getQRCode(): String

    /**
     * Int plan value; its section limit comes from getRecordPlanMaxSection, and support and
     * enabled state from isSupportRecordPlan and isRecordPlanEnable.
     */
    fun getRecordPlan(): Int

    fun isSupportActivate(): Boolean

    /**
     * 是否支持新的密码规则
     */
    fun isSupportNewPwdRule(): Boolean

    fun isSupportProxyUpgrade(): Boolean

    /**
     * 是否支持验证后修改密码
     */
    fun isSupportVerificationChangePwd(): Boolean

    fun isSupportIndependentCalibChannel(): Boolean

    fun isOblaVikK234V1(): Boolean


    /**
     * 离线重新配网
     */
    fun isSupportOfflineReonboarding(): Boolean

    /**
     * 软件Ap离线重配网
     */
    fun isSupportSoftApOfflineReonboarding(): Boolean

    //支持使用本地SD卡存储录像
    fun isSupportLocalStorage(): Boolean

    /**
     * 设备是否隐藏未使用的通道
     */
    fun isHideInactiveChannels(): Boolean

    fun isSupportThirdStream(): Boolean
    fun isEntryLevelDualDevice(): Boolean
    fun isPluginSupportPassengerFlow(): Boolean
    fun isSupportSetFishEyeConfig(): Boolean
    fun isSupportCloudSpeaker(): Boolean
    fun isSupportTUMSConfig(): Boolean

    /**
     * Text-length limit for a user-defined doorbell ringtone; the time limit is
     * getDoorbellUserDefRingtoneMaxTime, and both are plain Ints with no unit or range stated.
     */
    fun getDoorbellUserDefRingtoneMaxTextNum(): Int

    fun isSupportCustomIpcManage(): Boolean
    fun isSupportScreenSaver(): Boolean
    /**
     * Channel-scoped form; the device-wide isSupportSceneFlip takes no channel and is spelled
     * differently, so a text search for one name will not find the other.
     */
    fun isSupportScenceFlip(channelId: Int): Boolean
    fun isSupportFixedScreenSaver(): Boolean
    fun isSupportCheckLinkageUsableStatus(): Boolean
    fun isSupportHumanoidMarkers(): Boolean
    fun isSupportLightOnDuration(): Boolean
    fun isSupportMotorByPtzCapability(channelId: Int): Boolean
    fun isSupportAutoExposureLimitMinShutter(): Boolean
    fun isSupportBackLightCoexistence(): Boolean
    fun isSupportPackageDetectionFromCloud(): Boolean
    fun isSupportWifiCascadeConnection(): Boolean
    fun isSupportLightOffModeList(): Boolean
    fun isSupportCallRecord(channelId: Int): Boolean

    /**
     * Nullable, so null can mean no channel qualifies, as with getFirstSupportMsgPushChannel;
     * getFirstSupportObvaZoChannel and getFirstSupportTargetOrSoundTrackChannel return non-null
     * Int and must produce some value even then, so these queries cannot be handled the same way.
     */
    fun getFirstSupportGreeterChannel(): Int?

    /**
     * 车辆地图标点功能
     */
    fun isSupportCarMarkers(): Boolean

    /**
     * 是否支持地址定位
     */
    fun isSupportLocation(): Boolean

    fun isMultiSensorIPC(): Boolean

    fun isMultiSensorStrictIPC(): Boolean

    fun isSupportGreeter(): Boolean

    /**
     * 判断设备是否支持音频轨迹
     */
    fun isSupportSoundTrack(): Boolean

    /**
     * 判断设备是否支持目标轨迹
     */
    fun isSupportTargetTrack(): Boolean
    fun isSupportWeather(): Boolean

    fun isSupportMoreSDInfo(): Boolean
    fun getGalriNixMaxNum(): Int
    fun isSupportCheckSdLifeTime(): Boolean
    fun getDevAliasMaxLength(): Int
    fun getSIMCardSum(): Int
    fun isMultipleSIMCardDevice(): Boolean
    fun isSupportSIMCardSmartSwitch(): Boolean
    fun isSupportFaceComparison(): Boolean
    fun isSupportFaceCapture(): Boolean
    fun isSupportApSetSsid(): Boolean

    /**
     * Int share state, distinct from the Boolean queries isSharedDevice, isShareFromOthers and
     * isShareFromVMS; no constants for its values are declared here.
     */
    fun getDeviceShare(): Int

    /**
     * 包裹检测预览通道号
     */
    fun getPackageDetectionPreviewChannelId(): Int

    /**
     * Enabled states rather than support flags; isShortMsgPushOn, isCloudMsgPushOn and
     * isMessagePushOn are declared independently, with no rule here tying them together.
     */
    fun isShortMsgPushOn(): Boolean
    fun isCloudMsgPushOn(): Boolean
    fun isVideoMsgEnable(): Boolean
    fun isWeatherEnable(): Boolean

    fun isMessagePushOn(): Boolean
    fun isWideDynamicOn(): Boolean
    fun isSupportMotionDetQuadRegion(): Boolean
    fun getCalreRioPlanType(): Int
    fun getCalreRioUploadMaxNum(): Int

    fun isSupportAIAnalysisInAccount(): Boolean

    fun isSupportApplicationMarket(): Boolean

    fun isFaceComparisonEnabled(): Boolean

    fun isPelriNixEnabled(): Boolean

    fun isSupportFaceStrategyMsgPush(): Boolean


    fun getFaceComparisonAlarmSource(): Int
    fun isCorridorVertical(): Boolean
    fun isSupportExposeOptimize(): Boolean
    fun isSupportVideoCodeMode(): Boolean
    fun getRecordPlanMaxSection(): Int
    fun isSupportShadow(): Boolean
    fun isSupportLensMask(): Boolean
    fun isSupportLensMaskSchedule(): Boolean
    fun isSupportShowWifiStrengthDetail(): Boolean
    fun isSupportSmartDetection(): Boolean
    fun isSupportSmartDynamicLight(): Boolean
    /**
     * Float with no unit or range stated; the other fisheye Floats are getFishEyeRadius and the
     * centre getters, where the X getter is spelled getFishEyeCirlceCenterX.
     */
    fun getFishEyeInvalidPixelRatio(): Float
    /**
     * Nullable lookup, so the result must be checked before use; getChannelList returns all beans
     * at once.
     */
    fun getChannelBeanByID(channelID: Int): ChannelForSetting?

    fun getFirstSupportMsgPushChannel(): Int?
    fun getSupportMsgPushChannelNum(): Int

    fun isHeatMapEnabled(): Boolean

    /**
     * The base mesh-call flag and its three trigger or call variants are separate Booleans; this
     * interface does not require the base flag to be true for a variant to be.
     */
    fun isSupportMeshCall(): Boolean
    fun isSupportMeshCallTriggerByButton(): Boolean
    fun isSupportMeshCallTriggerByGesture(): Boolean
    fun isSupportMeshCallWechatCall(): Boolean
    fun getWDGainForUI(): Int
    fun isDoorBell(): Boolean
    fun isSupportOneClickDiagnose(): Boolean
    fun isSupportSystemDebug(): Boolean

    /**
     * Boolean support flag; the limit itself is getFamilyFaceMaxNum, whose Int result carries no
     * marker for the unsupported case.
     */
    fun isSupportFamilyFaceMaxNum(): Boolean

    fun isSupportOblaVikCapability(): Boolean

    fun isSupportLoadSupplyTimeIndependentSetting(): Boolean

    fun isSupportGetFormatStatus(): Boolean

    /**
     * The weak-repeater firmware and release-log getters return nullable Strings, while
     * batteryDoorbellWeakRepeaterNeedUpgrade is a non-null Boolean; the two names after this one
     * start with a lowercase b.
     */
    fun getBatteryDoorbellWeakRepeaterFirmwareVersion(): String?
    fun getbatteryDoorbellWeakRepeaterNewFirmwareVersion(): String?
    fun getbatteryDoorbellWeakRepeaterReleaseLog(): String?
    fun batteryDoorbellWeakRepeaterNeedUpgrade(): Boolean

    fun getFamilyFaceMaxNum(): Int

    /**
     * Nullable regardless of isSupportSensorCapability, as far as this interface says;
     * getSensorDBConfig and getSensorProfileList are nullable too and need their own null checks.
     */
    fun getSensorCapability(): SensorCapability?

    fun isSupportSensorCapability(): Boolean

    fun getSensorDBConfig(): SensorDBConfig?

    fun getSensorProfileList(): List<SensorProfile>?

    fun hasDoorbellReInfo(): Boolean

    /**
     * AP channel lists come back as IntArray, and an empty array is a possible return; isSupport5G
     * is a separate property.
     */
    fun getAp2gChannelList(): IntArray
    fun getAp5gChannelList(): IntArray
    /**
     * The range is an IntArray whose length the type does not fix, so check its size before
     * reading two bounds; getPkdTriggerTimeRange and getTrackTimeRange have the same shape.
     */
    fun getBackTimeRange(): IntArray
    fun getBatteryCapability(): BatteryCapability?
    fun getCalibGroupFirstChannel(): Int
    /**
     * Int-to-Int map whose key and value meaning is not stated here; getCalibGroupFirstChannel is
     * a separate Int query.
     */
    fun getCalibGroupMap(): Map<Int, Int>
    /**
     * Returns ArrayList, a mutable type, so a caller can change the returned list; whether that
     * affects the device's own state depends on the implementation.
     */
    fun getChannelList(): ArrayList<ChannelForSetting>
    fun getChannelName(channelID: Int): String
    fun getChannelTabStringList(): ArrayList<String>
    fun getCloudSpeed(): Int
    fun getDeviceAlarmMode(): Int
    /**
     * A Boolean despite the get prefix; getLEDStatus, getMediaEncryptStatus and
     * getTargetTrackStatus follow the same pattern.
     */
    fun getDeviceAlarmStatus(): Boolean
    fun getDeviceAlarmVoiceType(): Int
    fun getDeviceUuid(): String
    fun getDoorbellUserDefRingtoneMaxTime(): Int
    fun getDoorwayMonitoringCapability(): DoorwayMonitoringCapability?
    fun getExtraLongStorageTypeList(): IntArray
    fun getFirstSupportObvaZoChannel(): Int
    fun getFirstSupportTargetOrSoundTrackChannel(): Int
    fun getFishEyeCircleCenterY(): Float
    fun getFishEyeCirlceCenterX(): Float
    fun getFishEyeRadius(): Float
    fun getGestureRecognitionDistance(): Double
    fun getGestureRecognitionSupportFuctionList(): List<String>
    fun getImageSwitchFlipType(): Int
    fun getImageSwitchRotateType(): Int
    fun getLEDStatus(): Boolean
    /**
     * Capability objects such as this one, getPTZCapability and getBatteryCapability are nullable,
     * so a null return has to be handled apart from a false support flag.
     */
    fun getLowPowerCapability(): DeviceLowPowerCapability?
    fun getMaxScheduleNum(): Int
    fun getMediaEncryptStatus(): Boolean
    fun getMicrophoneVolume(): Int
    fun getPTZCapability(): DevicePTZCapability?
    fun getPassword(): String
    /**
     * Percent and value lists are two separate arrays; nothing here requires equal lengths, so
     * check both sizes before pairing entries by index.
     */
    fun getPeopleDetectDistancePercentList(): IntArray
    fun getPeopleDetectDistanceValueList(): IntArray
    fun getPeopleRecognitionCapability(): PeopleRecognitionCapability?
    fun getPetDetectionCapability(): PetDetectionCapability?
    fun getPetHighlightCapability(): PetHighlightCapability?
    fun getPkdTriggerTimeRange(): IntArray
    fun getRemoteChmCapability(): RemoteChmCapability?
    fun getOblaVikCapability(): OblaVikCapability?
    fun getSoloLivingCareCapability(): SoloLivingCareCapability?
    fun getTargetTrackStatus(): Boolean
    /**
     * Scale range is a DoubleArray while the time range is an IntArray, so one code path cannot
     * read both without conversion.
     */
    fun getTrackScaleRange(): DoubleArray
    fun getTrackTimeRange(): IntArray
    /**
     * Range given as a List of Strings, so any numeric use needs parsing.
     */
    fun getVideoCodeModeRangeList(): List<String>
    fun getVoiceCallMode(): Int
    fun isAIDevice(): Boolean
    fun isARModeEnabled(): Boolean
    fun isBatteryDoorbellInitiatized(): Boolean
    fun isCameraDisplay(): Boolean
    /**
     * Generic per-channel query taking an Int capability code; no constants for that code are
     * declared in this interface.
     */
    fun isChannelSupport(channelID: Int, capability: Int): Boolean
    fun isChannelSupportObvaZo(channelID: Int): Boolean
    fun isCheapBatteryDoorbell(): Boolean
    fun isDeviceSinglePanRangeDirect(): Boolean
    fun isDeviceSingleTiltRangDirect(): Boolean
    fun isDeviceSupportFishEye(): Boolean
    /**
     * Several capabilities have two flags, isDeviceSupportX and isSupportX (LED, media encrypt,
     * microphone volume, speaker volume, speech, voice call mode); the interface does not relate
     * each pair, so they are not interchangeable without checking the implementation.
     */
    fun isDeviceSupportLED(): Boolean
    fun isDeviceSupportMediaEncrypt(): Boolean
    fun isDeviceSupportMicrophoneVolume(): Boolean
    fun isDeviceSupportSpeakerVolume(): Boolean
    fun isDeviceSupportSpeech(): Boolean
    fun isDeviceSupportVoiceCallMode(): Boolean
    fun isDeviceWakeUpEnable(): Boolean
    fun isDoorbellDevice(): Boolean
    fun isDoorbellDualDevice(): Boolean
    fun isDoorbellMate(): Boolean
    fun isFishEyeCenterCalibration(): Boolean
    fun isFishEyeCircle(): Boolean
    fun isFishEyeSupportTopMode(): Boolean
    fun isFishEyeSupportWallMode(): Boolean
    fun isImageSwitchOn(): Boolean
    fun isLightAIDevice(): Boolean
    fun isLightAlarmEnable(): Boolean
    fun isLowPowerIPC(): Boolean
    fun isMultiSensorChannelSupportTalraVio(channelID: Int): Boolean
    /**
     * isNVRChannelDevice and isStrictNVRChannelDevice take a channelID, while isStrictNVRDevice
     * and isNVRFactory are device-wide; no implication between them is stated here.
     */
    fun isNVRChannelDevice(channelID: Int): Boolean
    fun isNVRFactory(): Boolean
    fun isNVRMultiSensorChannel(): Boolean
    fun isNotSupportModuleSpecProtocol(): Boolean
    fun isPanoramaCloseupDevice(): Boolean
    fun isPeopleGalleryEnabled(): Boolean
    fun isRecordPlanEnable(): Boolean
    fun isRegionRectOnly(channelID: Int): Boolean
    fun isRemoteInLocal(): Boolean
    fun isSingleChannel(): Boolean
    fun isSoundAlarmEnable(): Boolean
    fun isSoundTrackEnable(): Boolean
    fun isStrictNVRChannelDevice(channelID: Int): Boolean
    fun isStrictNVRDevice(): Boolean
    fun isSupportAIAssistant(): Boolean
    fun isSupportAIPlugUpgrade(): Boolean
    fun isSupportAddRegionForPPD(): Boolean
    fun isSupportAppMall(): Boolean
    fun isSupportArmingSchedule(): Boolean
    fun isSupportAudioCommand(): Boolean
    fun isSupportAudioLib(): Boolean
    fun isSupportBattery(): Boolean
    fun isSupportBatteryCapability(): Boolean
    fun isSupportBlueTooth(): Boolean
    fun isSupportBroadcastAssistant(): Boolean
    fun isSupportCalibration(): Boolean
    fun isSupportClientConnectionInfo(): Boolean
    fun isSupportClientRecord(channelID: Int): Boolean
    fun isSupportCloudConnStatus(): Boolean
    fun isSupportCloudPelriNix(): Boolean
    fun isSupportConnectWifi(): Boolean
    fun isSupportDetectionBoxDisplay(channelID: Int): Boolean
    fun isSupportDetectionRegionDisplay(channelID: Int): Boolean
    fun isSupportDigitalQuality(): Boolean
    fun isSupportDoorbellCapability(): Boolean
    fun isSupportDoorbellUserDefIndoorRingtone(): Boolean
    fun isSupportExposeOptimizeFaceEnhanceType(): Boolean
    fun isSupportExposeOptimizeHDRType(): Boolean
    fun isSupportExtraLongStorage(): Boolean
    fun isSupportPelriNix(): Boolean
    fun isSupportGetBackendFrameStatus(): Boolean
    fun isSupportGetHistoryWifiInfo(): Boolean
    fun isSupportGetSIMConfig(): Boolean
    fun isSupportHardDiskExtend(): Boolean
    fun isSupportHardDiskManager(): Boolean
    fun isSupportHeatMap(): Boolean
    fun isSupportHourlyChime(): Boolean
    fun isSupportIRLEDInvisibleMode(): Boolean
    fun isSupportLED(): Boolean
    fun isSupportLTE(): Boolean
    fun isSupportLifeFreeFlowCloudStorage(): Boolean
    fun isSupportLightAlarm(): Boolean
    fun isSupportLinkageCapability(): Boolean
    fun isSupportLowPower(): Boolean
    fun isSupportLowPowerDisassembleAlarmOff(): Boolean
    fun isSupportLteSwitch(): Boolean
    fun isSupportManualCalibrate(): Boolean
    fun isSupportMediaEncrypt(): Boolean
    fun isSupportMessagePush(): Boolean
    fun isSupportMicrophone(): Boolean
    fun isSupportMicrophoneVolume(): Boolean
    fun isSupportMotion(): Boolean
    fun isSupportMotor(): Boolean
    fun isSupportMultiChannelRule(): Boolean
    fun isSupportGalriNix(): Boolean
    fun isSupportMultiTimeZone(): Boolean
    fun isSupportMutexDetection(): Boolean
    fun isSupportNVR4(): Boolean
    fun isSupportOSD(): Boolean
    fun isSupportPanelCapability(): Boolean
    fun isSupportPanoramicTracking(): Boolean
    fun isSupportPassengerStatistics(): Boolean
    fun isSupportTalraVio(): Boolean
    fun isSupportPeopleDetectDistance(): Boolean
    fun isSupportPeopleDetectSensibility(): Boolean
    fun isSupportPeopleGallery(): Boolean
    fun isSupportPeopleRoi(): Boolean
    fun isSupportPeopleVisitDetection(): Boolean
    fun isSupportPeopleVisitFollow(): Boolean
    fun isSupportPeopleZoomTrack(): Boolean
    fun isSupportPersonalizedAudio(): Boolean
    fun isSupportPersonalizedAudioAlarm(): Boolean
    fun isSupportPetCare(): Boolean
    fun isSupportPictureCapture(): Boolean
    fun isSupportPlaybackLowFPS(): Boolean
    fun isSupportPtz(): Boolean
    fun isSupportRecordPlan(): Boolean
    fun isSupportRegionDisplayType(channelID: Int): Boolean
    fun isSupportReonboarding(): Boolean
    fun isSupportSDRecord(): Boolean
    fun isSupportSceneFlip(): Boolean
    fun isSupportSdAllocatePicture(): Boolean
    fun isSupportSdQuota(): Boolean
    fun isSupportSdQuotaPicture(): Boolean
    fun isSupportSdQuotaVideo(): Boolean
    fun isSupportSecurityBulletin(): Boolean
    fun isSupportSeparateAlarm(): Boolean
    fun isSupportSeparateLightAlarm(): Boolean
    fun isSupportSeparateRBLightAlarm(): Boolean
    fun isSupportSeparateSoundAlarm(): Boolean
    fun isSupportSetCloudSpeed(): Boolean
    fun isSupportSetLocationByCityId(): Boolean
    fun isSupportShare(): Boolean
    fun isSupportSmartCodec(): Boolean
    fun isSupportSmartFaceExposeLevel(): Boolean
    fun isSupportSolarBattery(): Boolean
    fun isSupportSoundAlarm(): Boolean
    fun isSupportSpeaker(): Boolean
    fun isSupportSpeakerVolume(): Boolean
    fun isSupportSpeech(): Boolean
    fun isSupportObvaZo(): Boolean
    fun isSupportTUMS(): Boolean
    fun isSupportTamper(): Boolean
    fun isSupportTargetTrackBackendBoxDisplay(): Boolean
    fun isSupportTargetTrackNonVehicleEnhance(): Boolean
    fun isSupportTargetTrackPeopleEnhance(): Boolean
    fun isSupportTargetTrackPetEnhance(): Boolean
    fun isSupportTargetTrackVehicleEnhance(): Boolean
    fun isSupportTimeMiniature(): Boolean
    fun isSupportTimingReboot(): Boolean
    fun isSupportTrackScaleSetting(): Boolean
    fun isSupportVDLicensePlateOSD(): Boolean
    fun isSupportVehicleDetectionType(): Boolean
    fun isSupportVehicleNonvehicleDifferentBox(): Boolean
    fun isSupportVideoCall(): Boolean
    fun isSupportVideoMsg(): Boolean
    fun isSupportVoiceAlarm(): Boolean
    fun isSupportVoiceCallMode(): Boolean
    fun isSupportVoiceWakeup(): Boolean
    fun isSupportWholeCalibStatus(): Boolean
    fun isSupportWifiMeasure(): Boolean
    fun isSupportWifiRoaming(): Boolean
    fun isSupportWifiSwitch(): Boolean
    fun isSupportZoom(): Boolean
    fun isTesterIPCamera(): Boolean
    fun isZoomDualDevice(): Boolean
    /**
     * Reports only the flag; the ordering in its name, PTZ adjustment before calibration, is not
     * enforced by this interface, so code that starts calibration has to check it first.
     */
    fun needAdjustPtzBeforeCalibration(): Boolean
    /**
     * needUpgrade, needUpgradeDevice and needUpgradeSubDevice are three separate flags; the
     * interface does not define needUpgrade as a combination of the other two.
     */
    fun needUpgrade(): Boolean
    fun needUpgradeDevice(): Boolean
}
