/*
 * Read-only contract through which service code queries a device's identity, channels and
 * capability flags without depending on a concrete device class. Every member is abstract, so each
 * implementor must supply all of them. Identity comes in two forms, a numeric ID and a nullable
 * cloud ID string. Several capabilities, such as cloud storage and life free flow cloud storage,
 * can be asked either for the whole device or for one channel.
 */
package com.jaltatia.tpserviceexportmodule.bean

interface DeviceForService {
    fun getDeviceID(): Long

    /**
     * Unlike getDeviceID, this may return null, so callers must handle a device without a cloud
     * ID.
     */
    fun getCloudDeviceID(): String?

    fun getAlias(): String?

    fun getCoverUri(): String?

    fun getListType(): Int

    /**
     * The out projection lets implementors return a list of any ChannelForService subtype, but
     * callers can only read it; both the list and its elements may be null.
     */
    fun getChannelList(): MutableList<out ChannelForService?>?

    fun getPhoneNumber():String?

    fun getType():Int

    fun getFactoryDeviceModel():String?

    fun getSubType():Int

    fun getChannelID():Int

    fun getChannelTabStringList():ArrayList<String>?

    fun getMac():String

    fun isStrictNVRDevice() :Boolean

    fun isStrictIPCDevice():Boolean

    fun isNVR():Boolean

    fun isIPC():Boolean

    fun isSharing():Boolean

    fun isShareFromOthers():Boolean

    fun isBind():Boolean

    fun isOwnDevice():Boolean

    fun isDepositFromOthers():Boolean

    fun isOnline():Boolean

    fun isMultiSensorStrictIPC():Boolean

    fun isSupportMultiSensor():Boolean

    fun isZoomDualDevice():Boolean

    fun isDoubleSensorGunBallDevice():Boolean

    fun isGunBallDevice():Boolean

    fun isEntryLevelDualDevice():Boolean

    fun isRobot():Boolean

    fun isSupportFishEye():Boolean

    fun isContactDevice():Boolean

    fun isSupportLTE():Boolean

    fun isDoorbellDevice():Boolean

    fun isDoorbellDualDevice():Boolean

    fun isBatteryDoorbell():Boolean

    fun isSmartLock():Boolean

    fun isOblaVik():Boolean

    /**
     * Returns null when no channel matches, so callers should not assume the ID exists in
     * getChannelList.
     */
    fun getChannelBeanByID(channelID:Int):ChannelForService?

    fun isDualStitchingDevice():Boolean

    fun isSupportCloudStorageRules():Boolean

    fun isSupportSmartCloudStorage(): Boolean

    fun getCalreRioPlanType(): Int

    fun isDeviceSupportTimeMiniature(): Boolean

    fun getCloudEventSupportList(): String?

    fun getCloudStorageSensitivitySupportList(): List<String?>

    fun isSupportCloudContinuousRecordUploadPlan(): Boolean

    fun isSupportCloudStorage(): Boolean

    /**
     * Per-channel overload of the device-level check above; implementors decide how the two
     * relate.
     */
    fun isSupportCloudStorage(channelId:Int):Boolean

    fun isSupportLifeFreeFlowCloudStorage(): Boolean

    /**
     * Per-channel counterpart of the device-level overload above.
     */
    fun isSupportLifeFreeFlowCloudStorage(channelId:Int):Boolean

    fun isSupportShare(): Boolean

    fun isSupportMessagePush(): Boolean

    fun isSupportPrivacyCover(): Boolean

    fun isSupportSecurityBulletin(): Boolean

    fun isPanoramaCloseupDevice(): Boolean

    fun isSupportCloudPelriNix(): Boolean

    fun isSupportAIAssistant(): Boolean

    fun isCloudPelriNixEnabled(): Boolean

    fun isSupportAPPSpecific(): Boolean

    fun isSupportAIAssistantSecurityBulletin(): Boolean

    fun isSupportAIAnalysisInAccount(): Boolean

    fun isSupportHumanDetection(): Boolean
}
