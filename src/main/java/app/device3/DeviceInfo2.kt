/*
 * Declares the device queries the app reads: identity strings and IDs, device-kind checks,
 * feature-support flags and per-channel lookups. Per-channel methods take a channel ID.
 * getChannelList exposes the channels as ChannelInfo objects, and getChannelIDList exposes them as
 * IDs. The interface holds no state, so every answer comes from the implementing class.
 */
package app.device3

interface DeviceInfo2 {
    fun getDeviceID(): Long
    fun getDevID(): String
    fun getAlias(): String
    fun getScreenDisplayRatioStr(): String
    fun isCloudRouter(): Boolean
    fun isChargingStation(): Boolean
    fun isNVR(): Boolean
    fun isIPC(): Boolean
    fun isDoorBell(): Boolean
    fun isSmartCenterControl(): Boolean
    fun getType(): Int
    fun isOnline(): Boolean
    fun isOthers(): Boolean
    fun isShareFromOthers(): Boolean
    fun isDepositFromOthers(): Boolean
    fun getDeviceUuid(): String
    fun isRobot(): Boolean
    fun getDeviceNameText(): String
    fun isSupportLTE(): Boolean
    fun getSubType(): Int
    fun isSupportPrivacyCover(): Boolean
    fun isOblaVik(): Boolean
    fun getMac(): String
    fun getDeviceModel(): String
    fun isDoorbellDualDevice(): Boolean
    fun isSmbRouter(): Boolean
    fun isSmartLock(): Boolean
    fun isSupportAppMall(): Boolean
    fun getUuid(): String
    fun getCloudDeviceID(): String
    fun isSupportSecurityBulletin(): Boolean
    fun isDoorbellMate(): Boolean
    fun isBatteryDoorbell(): Boolean
    fun isSpyholeDoorbell(): Boolean
    fun isDoorbellDevice(): Boolean
    fun isCameraDisplay(): Boolean
    fun isSupportAIAnalysisInAccount(): Boolean
    fun isSupportCloudStorage(): Boolean
    fun isSupportLocalStorage(): Boolean
    fun isSupportMultiSensor(): Boolean
    fun isMultiSensorStrictIPC(): Boolean
    fun isStrictIPCDevice(): Boolean
    fun isChannelSupportFishEye(channel: Int): Boolean
    fun isChannelOnline(channel: Int): Boolean
    fun getChannelList(): List<ChannelInfo>
    /**
     * Returns the channel IDs alone as integers, while getChannelList returns full ChannelInfo
     * objects.
     */
    fun getChannelIDList(): List<Int>
    fun getChannelDisplayName(channel: Int): String
    fun getChannelPlayerRatio(channel: Int): Float
    fun isVideoEncryptEnabled(): Boolean
    fun isChannelSupportCorridor(channel: Int): Boolean
    fun isStrictNVRDevice(): Boolean
    /**
     * The return type is nullable, so callers must handle a channel ID with no matching
     * ChannelInfo.
     */
    fun getChannelBeanByID(channel: Int): ChannelInfo?
    fun isSupportShadow(): Boolean
    fun isSupportCorridor(): Boolean
    fun isSupportFishEye(): Boolean
    fun isSpecialPlayerDisplayRatio(): Boolean
    fun isChannelPwdError(channel: Int): Boolean
    fun isSupportVerificationChangePwd(): Boolean
    fun isSupportMeshCall(): Boolean
    fun isSupportBackendStitchCapability(): Boolean
    fun getPlayerHeightWidthRatio(): Float
    fun getFirstSupportMsgPushChannel(): Int
    fun isSupportDualStitch(): Boolean
    fun isSupportMediaEncrypt(): Boolean
    fun getMediaEncryptSwitchStatus(): Boolean
    fun isMessagePushOn(): Boolean
    fun isSupportMessagePush(): Boolean
    fun isSupportVideoCall(): Boolean
    fun isSupportMsgPicCloudStorage(): Boolean
    fun isDeviceHasAudioPermission(): Boolean
    fun isSupportFaceComparison(): Boolean
    fun isSupportMergeMessage(): Boolean
    fun isSupportAIAssistant(): Boolean
    fun isSupportPeopleVisitFollow(): Boolean
    fun isSupportPlaybackScale(): Boolean
    fun isUnsupportLinkagePlayback(): Boolean
    /**
     * When the argument is omitted, getChannelID() is called on the same receiver at call time;
     * overriding implementations inherit this default and cannot declare their own.
     */
    fun isSupportPlayback(channel: Int = getChannelID()): Boolean
    /**
     * Supplies the default for isSupportPlayback, so a call without an argument checks this
     * channel ID.
     */
    fun getChannelID(): Int
    fun isDeviceWakeUpEnable(): Boolean
}
