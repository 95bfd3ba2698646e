/*
 * Read-only view of a device for the playback and cloud-storage code. It covers identifiers,
 * names, capability flags, stream aspect-ratio flags, time-lapse limits, and fish-eye and
 * image-orientation values. Every member is an abstract getter, so each implementing class decides
 * where values come from and whether they change between calls. Nothing here requires a call order
 * or shared state.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DeviceTimeLapseCapability

import kotlin.Pair

interface DeviceForCloudStorage {

    fun getChannelId(): Int

    /**
     * Declared separately from getChannelId, so callers cannot assume the two match.
     */
    fun getCloudChannelId(): Int

    fun getCloudDeviceId(): String

    fun getDevID(): String

    fun getDeviceName(): String

    /**
     * Returns a Long, while getDevID returns a String, so the two ids are not interchangeable.
     */
    fun getDeviceID(): Long

    fun getType(): Int

    fun getSubType(): Int

    fun getModel(): String

    fun isShareFromVMS(): Boolean

    fun isShareFromOthers(): Boolean

    fun isSupportAIAnalysisInAccount(): Boolean

    fun isNVR(): Boolean

    fun isSupportSwitchScaleMode(): Boolean

    fun isSupportLocalStorage(): Boolean

    fun isSupportCloudStorage(): Boolean

    fun isSupportSmartCloudStorage(): Boolean

    /**
     * Declared separately from isDeviceSupportPlayback; nothing here ties their results together.
     */
    fun isSupportPlayback(): Boolean

    fun isSupportPrivacyCover(): Boolean

    fun isSupportFaceCapture(): Boolean

    fun isSupportPelriNix(): Boolean

    fun isSupportTalraVio(): Boolean

    fun isSupportPeopleGallery(): Boolean

    fun isSupportFamilyFaceMaxNum(): Boolean

    fun isSupportPeopleVisitFollow(): Boolean

    fun isSupportVideoCall(): Boolean

    fun isSupportMeshCall(): Boolean

    fun isSupportMeshCallTriggerByButton(): Boolean

    fun isSupportFishEye(): Boolean

    fun isSupportCorridor(): Boolean

    fun isSupportWakeup(): Boolean

    fun isSupportTimeLapse(): Boolean

    fun isSupportTimeMiniature(): Boolean

    fun isSupportBatteryCapability(): Boolean

    fun isSupportCloudStorageRules(): Boolean

    fun isSupportCloudContinuousRecord(): Boolean

    fun isSupportMultiSensor(): Boolean

    fun isAIDevice(): Boolean

    fun isDoorbell(): Boolean

    /**
     * Separate from isDoorbell, just as isOthers is separate from isOtherDevice.
     */
    fun isDoorbellDevice(): Boolean

    fun isSpecialPlayerDisplayRatio(): Boolean

    fun isSpyholeDoorbell(): Boolean

    fun isNeedSensorRotate(): Boolean

    fun getAlias(): String

    fun getContactRecordID(): String

    fun getCoverUri(): String

    fun getDeviceMac(): String

    /**
     * Unlike getChannelName, this takes the channel to look up as an argument.
     */
    fun getChannelAlias(channelId: Int): String

    fun getChannelName(): String

    fun isOtherDevice(): Boolean

    fun isOnline(): Boolean

    fun isDualStitchingDevice(): Boolean

    fun isDoorbellDualDevice(): Boolean

    fun isCorridorVertical(): Boolean

    fun isMultiSensorStrictIPC(): Boolean

    fun isStitchingDevice(): Boolean

    fun isOnlySupport4To3Ratio(): Boolean

    fun isStrictIPCDevice(): Boolean

    fun isStrictNVRDevice(): Boolean

    fun isSmartLock(): Boolean

    fun isStream3to4Ratio(): Boolean

    fun isStream9To16Ratio(): Boolean

    fun isStreamVertical(): Boolean

    fun isBatteryDoorbell(): Boolean

    fun isOthers(): Boolean

    fun isDeviceHasAudioPermission(): Boolean

    fun getAVSyncMode(): Int

    fun getFocusPetLimitNum(): Int

    fun getFocusPeopleLimitNum(): Int

    fun getPlayerHeightWidthRatio(): Float

    fun getScreenDisplayRatioStr(): String

    /**
     * Forms a pair with getTimeLapseFilmMinNum, but the interface places no rule relating the two.
     */
    fun getTimeLapseFilmMaxNum(): Int

    fun getTimeLapseFilmMinNum(): Int

    /**
     * Both capability getters return non-null types, so implementers must always supply an object.
     */
    fun getTimeLapseCapability(): DeviceTimeLapseCapability

    fun getLowPowerCapability(): DeviceLowPowerCapability

    fun getWakeupTime(): Int

    fun isCloudPelriNixEnabled(): Boolean

    fun isPelriNixEnabled(): Boolean

    fun isPeopleGalleryEnabled(): Boolean

    fun isDepositFromOthers(): Boolean

    fun getFamilyFaceMaxNum(): Int

    fun isSupportCloudPelriNix(): Boolean

    /**
     * The Pair's first value is the String and its second is the Int.
     */
    fun getDeviceStatusStrAndResId(): Pair<String, Int>

    fun hasPermanentCloudStorage(): Boolean

    fun isDeviceSupportPlayback(): Boolean

    fun isDeviceWakeUpEnable(): Boolean

    fun isRecordPlanEnable(): Boolean

    fun getFishEyeCircleCenterY(): Float

    /**
     * Implementers must override this exact spelling, including "Cirlce", or the override will not
     * compile.
     */
    fun getFishEyeCirlceCenterX(): Float

    fun getFishEyeRadius(): Float

    fun isFishEyeCenterCalibration(): Boolean

    fun getFishEyeInvalidPixelRatio(): Float

    fun isFishEyeCircle(): Boolean

    fun getImageSwitchFlipType(): Int

    fun getImageSwitchRotateType(): Int

    fun getSensorRotateType(): Int

}
