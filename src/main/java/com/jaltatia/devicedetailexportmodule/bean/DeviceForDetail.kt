/*
 * Declares an interface of queries about a single device: identity and account fields, channel ID
 * lists, many boolean capability checks, and a few capability objects from tplibcomm. No method
 * has a body, so every answer comes from the implementing class and the interface itself holds no
 * state. Several checks take a channel ID whose default is getChannelID(), so one call can ask
 * about the current channel or about another one. Nullable return types mark values an
 * implementation may lack, while non-null returns, including the MutableList results, must always
 * be supplied.
 */
package com.jaltatia.devicedetailexportmodule.bean

import com.jaltatia.tplibcomm.bean.BackendStitchCapability
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.DeviceTimeLapseCapability
import com.jaltatia.tplibcomm.bean.WiperCapability

interface DeviceForDetail {
    /**
     * Non-null, so an implementation with nothing to report has to return an empty list rather
     * than null.
     */
    fun getAccessMethodsList(): List<String>

    /**
     * Overload taking a channel; the no-argument getChannelAlias further down is a separate
     * abstract method, so an implementer must override both.
     */
    fun getChannelAlias(channelID: Int): String?

    fun getChannelName(channelID: Int): String?

    fun getChannelSensorType(channelID: Int): Int

    fun getListType(): Int

    fun getUuid(): String?

    fun getChannelAlias(): String?

    fun getDeviceAlias(): String?

    fun isSameDevice(device: DeviceForDetail?): Boolean

    fun getCloudChannelId(): Int

    /**
     * Nullable String, separate from getDeviceID (non-null Long) and getDevID (nullable String);
     * the interface does not link the three.
     */
    fun getCloudDeviceID(): String?

    fun getCloudSpeed(): Int

    fun getVideoShareUnitId(): String?

    fun getDeviceID(): Long

    /**
     * Both channel ID arrays are nullable, so callers must handle null as well as an empty array.
     */
    fun getFirstChannelIDList(): IntArray?

    fun getSecondChannelIDList(): IntArray?

    fun getChannelID(): Int

    fun getPassword(): String?

    fun isBind(): Boolean

    fun isCameraDisplay(): Boolean

    fun getType(): Int

    fun getSubType(): Int

    fun getDeviceVoiceCallMode(): Int

    fun getChannelNum(): Int

    fun getDeviceModel(): String?

    fun getSupportMsgPushChannelNum(): Int

    fun getImageSwitchFlipType(): Int

    fun getImageSwitchRotateType(): Int

    fun isImageSwitchOn(): Boolean

    /**
     * Nullable, unlike getMultiSensorChannelIDs, so a caller iterating it needs a null check
     * first.
     */
    fun getNVRChannelIDs(): IntArray?

    fun hasChannelSupportObjectSnapshotApp(): Boolean

    fun getDevID(): String?

    fun getMac(): String?

    fun getDeviceName(): String?

    fun getNetworkConnectType(): String?

    fun isBlueToothEnable(): Boolean

    fun isDeviceWakeUpEnable(): Boolean

    fun isOnline(): Boolean

    fun isSharedDevice(): Boolean

    /**
     * Nullable capability object; callers have to check for null before reading it.
     */
    fun getTimeLapseCapability(): DeviceTimeLapseCapability?

    fun getDeviceSubType(): Int

    /**
     * Declared separately from isSupportCloudPelriNix, so each implementation answers the two on
     * its own.
     */
    fun isSupportPelriNix(): Boolean

    fun isSupportRecordPlan(): Boolean

    /**
     * The default is evaluated on every call against the same receiver; overrides cannot redeclare
     * it, so omitting the argument always means the current channel.
     */
    fun isSupportPlayback(channelID: Int = getChannelID()): Boolean

    fun isSupportThumbnailDownloadFlowControl(): Boolean

    /**
     * A separate method from isSupportPlaybackPPD below, so an implementation may answer them
     * differently.
     */
    fun isDevSupportPlaybackPPD(): Boolean

    fun isDevSupportSmartSearchCapability(): Boolean

    fun isSupportPlaybackPPD(): Boolean

    fun isSupportPlaybackPPR(): Boolean

    fun isSupportPlaybackLowFPS(): Boolean

    fun isSupportPlaybackThumb(): Boolean

    fun isSupportPlaybackAOV(): Boolean

    fun isSupportPlaybackVD(): Boolean

    fun isSupportPlaybackPTR(): Boolean

    fun isSupportPlaybackThumbPieces(): Boolean

    fun getMaxMediaServerPlaybackChn(): Int

    fun isDoorBell(): Boolean

    fun isNVRChannelSupportSpeech(): Boolean

    fun isNVRSupportSpeech(): Boolean

    fun isNVRChannelDevice(): Boolean

    fun isSupportCloudSpeaker(): Boolean

    fun getRecordPlan(): Int

    fun isSupportDecorationDiary(): Boolean

    fun isSpecialPlayerDisplayRatio(): Boolean

    fun isChannelActive(): Boolean

    /**
     * Takes an explicit channel, whereas isChannelActive above takes none and works from the
     * implementation's own channel state.
     */
    fun isChannelBeanActive(channelID: Int): Boolean

    /**
     * The meaning of the Int type argument is not defined in this interface; it is left to
     * implementers and callers.
     */
    fun isChannelSupport(channelID: Int, type: Int): Boolean

    fun getSyncPlayMainChannelID(): Int

    fun isSupportMultiSensor(): Boolean

    fun isSupportMultiSensorSyncPlay(): Boolean

    fun isSupportMultiSensorSyncLocalPlayback(): Boolean

    /**
     * Three variants: this one and the sorted one are nullable, while getMultiSensorChannelIDs
     * must always return an array.
     */
    fun getMultiSensorChannelID(): IntArray?

    fun getMultiSensorChannelIDs(): IntArray

    fun getSortedMultiSensorChannelIDs(): IntArray?

    fun getMultiSensorDefaultChannelID(): Int

    fun getSpeakerVolume(): Int

    fun getMicrophoneVolume(): Int

    fun isSupportLocalStorage(): Boolean

    fun isDirectDevice(): Boolean

    fun isOthers(): Boolean

    fun isRemoteOnlineOnly(): Boolean

    fun isRemoteAddedOnly(): Boolean

    fun isRemoteDevice(): Boolean

    fun isLocalDevice(): Boolean

    fun isIPC(): Boolean

    fun isNVR(): Boolean

    fun isAIDevice(): Boolean

    fun isSmartLock(): Boolean

    fun isEntrustDevice(): Boolean

    fun isStrictNVRDevice(): Boolean

    fun isOtherDevice(): Boolean

    fun isSupportPeopleGallery(): Boolean

    fun isSupportPetRecognition(): Boolean

    fun isSupportLocalPetHighlight(): Boolean

    fun isSupportPeopleRecognitionAlbum(): Boolean

    fun isSupportFaceCapture(): Boolean

    fun isSupportTalraVio(): Boolean

    fun isSupportCallRecord(): Boolean

    fun isSupportMultiTrans(): Boolean

    fun isSupportMusicPlay(): Boolean

    fun isSupportSecurityBulletin(): Boolean

    fun isSupportMessagePush(): Boolean

    fun isSupportShare(): Boolean

    fun isSupportLTE(): Boolean

    fun isBatteryDoorbell(): Boolean

    fun isSpyholeDoorbell(): Boolean

    fun isSupportSolarBattery(): Boolean

    /**
     * Returns a MutableList, so a caller can change it; the interface does not say whether that
     * changes the implementation's own data.
     */
    fun getSupportDevicePlaybackChannelList(): MutableList<Int>

    /**
     * Like the other channel checks, the default comes from getChannelID() at call time.
     */
    fun isChannelSupportDevicePlayback(channelID: Int = getChannelID()): Boolean

    fun getSupportDeviceMessageChannelList(): MutableList<Int>

    fun isChannelSupportDeviceMessage(channelID: Int = getChannelID()): Boolean

    fun getSupportDeviceCloudStorageChannelList(): MutableList<Int>

    fun isChannelSupportDeviceCloudStorage(channelID: Int = getChannelID()): Boolean

    fun isSupportSpeakerVolume(): Boolean

    fun isSupportMicrophoneVolume(): Boolean

    fun isSupportCustomIpcManage(): Boolean

    fun getFamilyFaceMaxNum(): Int

    fun getMaxChannelNumber(): Int

    fun isSupportFamilyFaceMaxNum(): Boolean

    fun isCorridorVertical(): Boolean

    fun isStreamVertical(): Boolean

    fun isStream9to16Ratio(): Boolean

    fun isOnlySupport4To3Ratio(): Boolean

    fun isDoorbellMate(): Boolean

    fun isDisplayRemotePlay(): Boolean

    fun isMobileAccess(): Boolean

    fun isMultiSensorStrictIPC(): Boolean

    fun isNVRMultiSensorChannel(): Boolean

    fun isSupportCorridor(): Boolean

    fun isSupportPageChange(): Boolean

    fun isMultipleSIMCardDevice(): Boolean

    fun getSimCardNum(): Int

    fun isSupportFishEye(): Boolean

    fun isSupportPanoramicTracking(): Boolean

    fun isSupportSmartCloudStorage(): Boolean

    /**
     * Both cloud-storage checks default to the current channel, unlike isSupportSmartCloudStorage,
     * which takes no channel.
     */
    fun isSupportCloudStorage(channelID: Int = getChannelID()): Boolean

    fun isSupportLifeFreeFlowCloudStorage(channelID: Int = getChannelID()): Boolean

    fun isShareFromOthers(): Boolean

    fun isDepositFromOthers(): Boolean

    fun isDeviceHasAudioPermission(): Boolean

    fun isDeviceHasMotorPermission(): Boolean

    fun isDeviceSupportDownloadVideo(): Boolean

    fun isDeviceSupportPTZ(): Boolean

    /**
     * Nullable capability object; isDeviceSupportPTZ and isDeviceSupportMotorByPtzCapability are
     * separate methods, so a true answer there does not make this non-null by type.
     */
    fun getPTZCapability(): DevicePTZCapability?

    fun isDeviceSupportMotor(): Boolean

    fun isDeviceSinglePanRangeDirect(): Boolean

    fun isDeviceSingleTiltRangDirect(): Boolean

    fun isDeviceSupportMediaEncrypt(): Boolean

    fun isDeviceSupportSetCloudSpeed(): Boolean

    fun isDeviceSupportSpeech(): Boolean

    fun isDeviceSupportMicrophone(): Boolean

    fun isSupportVideoCall(): Boolean

    fun isSupportNeedReCalibrate(): Boolean

    fun isDeviceSupportNeedReCalibrate(): Boolean

    fun isDeviceSupportManualCalibrate(): Boolean

    fun isDeviceSupportBacklashCalib(): Boolean

    fun isDeviceSupportScanTour(): Boolean

    fun isDeviceSupportMotorCruise(): Boolean

    fun isDeviceSupportMultiPointTour(): Boolean

    fun isDeviceSupportPathTour(): Boolean

    fun isDeviceSupportPassengerFlow(): Boolean

    fun isDeviceSupportPark(): Boolean

    fun isDeviceSupportHeatMap(): Boolean

    fun isDeviceSupportPreset(): Boolean

    fun isDeviceSupportZoom(): Boolean

    fun isDeviceSupportPlaybackScale(): Boolean

    fun isDeviceSupportTimeMiniature(): Boolean

    fun isSupportPlaybackScale(): Boolean

    fun isSupportSwitchScaleMode(): Boolean

    fun isSupportMeshCall(): Boolean

    fun isSupportBlueTooth(): Boolean

    fun isDoorbellDualDevice(): Boolean

    fun isDualStitchingDevice(): Boolean

    fun isGunBallDevice(): Boolean

    fun isDoubleSensorGunBallDevice(): Boolean

    fun isPanoramaCloseupDevice(): Boolean

    fun isDeviceSupportDynamicZoomMultiple(): Boolean

    fun isDeviceSupportSwitchZoomMultiple(): Boolean

    fun isDeviceSupportMotorByPtzCapability(): Boolean

    fun isDeviceSupportVAD(): Boolean

    fun isContactDevice(): Boolean

    fun getContactRecordID(): String?

    fun isSupportSingleStream(): Boolean

    fun isSupportBatteryCapability(): Boolean

    /**
     * Nullable, so a caller still needs a null check even after isSupportBatteryCapability or
     * isLowPowerIPC answers true.
     */
    fun getLowPowerCapability(): DeviceLowPowerCapability?

    fun isLowPowerIPC(): Boolean

    fun isSupportObvaZo(): Boolean

    fun isSupportVerificationChangePwd(): Boolean

    /**
     * These three channel checks have no default value, so the caller must always pass a channel
     * ID.
     */
    fun isSupportVideoSetting(channelID: Int): Boolean

    fun isSupportScenceFlip(channelID: Int): Boolean

    fun isDeviceSupportScenceFlipConfig(channelID: Int): Boolean

    fun isSupportWiperCapability(): Boolean

    /**
     * Nullable even when isSupportWiperCapability returns true; the type system does not tie the
     * two together.
     */
    fun getWiperCapability(): WiperCapability?

    fun isSupportLensMask(): Boolean

    fun isSupportManualAlarm(): Boolean

    fun isSupportPrivacyCover(): Boolean

    fun isSupportPrivacyProtection(): Boolean

    fun isSupportThirdStream(): Boolean

    /**
     * Same pairing as the wiper capability: a support check plus a nullable object that callers
     * must null-check.
     */
    fun getBackendStitchCapability(): BackendStitchCapability?

    fun isSupportBackendStitchCapability(): Boolean

    fun isSupportAudio(): Boolean

    fun isSupportPeopleVisitFollow(): Boolean

    fun isSupportIPCSpeech(): Boolean

    fun isSupportVideoCodeMode(): Boolean

    fun isSupportPlaybackVersion1_1(): Boolean

    fun isStrictIPCDevice(): Boolean

    fun isSupportAIAnalysisInAccount(): Boolean

    fun isDoorbellDevice(): Boolean

    fun getPlayerHeightWidthRatio(): Float

    /**
     * Both arguments are required, and the nullable Int result means callers must handle the case
     * where no ID is returned.
     */
    fun getRequestParamChannelID(keyChannelID: Int, needCheckDeviceHasBeenAdded: Boolean): Int?

    fun isStitching(): Boolean

    fun isSupportAIAssistant(): Boolean

    /**
     * Separate from isStitching and isDualStitchingDevice; implementations decide how these
     * relate.
     */
    fun isDualStitching(): Boolean

    fun isARModeEnabled(): Boolean

    fun isSupportARMode(): Boolean

    fun isSupportCloudPelriNix(): Boolean

    fun isSupportTimeLapse(): Boolean

    fun isSupportLinkageDownloadVideo(): Boolean

    /**
     * Named in the negative, unlike the isSupport checks around it, so a true result here reads
     * the opposite way.
     */
    fun isUnsupportLinkagePlayback(): Boolean
}
