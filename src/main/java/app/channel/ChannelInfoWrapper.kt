/*
 * Adapts a possibly-null ChannelBean to the ChannelCover2 interface. Getters backed by the bean
 * read it with a safe call and fall back to a fixed default when it is null: an empty string, -1,
 * 0, false or 0.5625f. The display getters for ratio, flip, rotation, stitching, special-channel
 * and cloud-icon call the ChannelCover2 defaults through super instead of reading the bean here.
 * Every override is bracketed by MethodTrace.enter and exit with its own numeric id, and the value
 * is stored in a local first so exit is logged before the return. The class holds no state beyond
 * the bean given to the constructor.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.ChannelBean
import app.cover.ChannelCover2
import tracelog.MethodTrace

/**
 * The bean is never replaced after construction, so a wrapper built with null returns only
 * defaults for its bean-backed getters.
 */
class ChannelInfoWrapper(private val channelBean: ChannelBean?) : ChannelCover2 {
    override fun getAlias(): String {
        MethodTrace.enter(22143)
        // A null bean and a bean whose alias is empty both give "", so callers cannot tell the two
        // cases apart from this value.
        val alias = channelBean?.alias ?: ""
        MethodTrace.exit(22143)
        return alias
    }

    override fun getChannelDevicePlayerHeightWidthRatio(): Float {
        MethodTrace.enter(22173)
        // This calls the interface's default body, so the result depends on ChannelCover2 and on
        // whichever of its methods that default uses, not on a field read here.
        val channelDevicePlayerHeightWidthRatio = super.getChannelDevicePlayerHeightWidthRatio()
        MethodTrace.exit(22173)
        return channelDevicePlayerHeightWidthRatio
    }

    override fun getChannelID(): Int {
        MethodTrace.enter(22138)
        // -1 comes back only when channelBean is null; a non-null bean's channelID is passed
        // through as it stands.
        val channelID = channelBean?.channelID ?: -1
        MethodTrace.exit(22138)
        return channelID
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(22075)
        val coverUri = channelBean?.coverUri ?: ""
        MethodTrace.exit(22075)
        return coverUri
    }

    override fun getDevID(): String {
        MethodTrace.enter(22132)
        val devID = channelBean?.devID ?: ""
        MethodTrace.exit(22132)
        return devID
    }

    override fun getDeviceCloudID(): String {
        MethodTrace.enter(22128)
        val deviceCloudID = channelBean?.deviceCloudID ?: ""
        MethodTrace.exit(22128)
        return deviceCloudID
    }

    override fun getFlipType(): Int {
        MethodTrace.enter(22175)
        // The flip and rotation values come from ChannelCover2's defaults; to change them per
        // channel, replace the super call with a read from the bean.
        val flipType = super.getFlipType()
        MethodTrace.exit(22175)
        return flipType
    }

    override fun getIP(): String {
        MethodTrace.enter(22150)
        val ip = channelBean?.ip ?: ""
        MethodTrace.exit(22150)
        return ip
    }

    override fun getMessagePushStatus(): Int {
        MethodTrace.enter(22110)
        // 0 is the fallback push status when there is no bean.
        val messagePushStatus = channelBean?.messagePushStatus ?: 0
        MethodTrace.exit(22110)
        return messagePushStatus
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(22164)
        // 0.5625f equals 9/16, the height over width of a 16:9 player, and is used only when
        // channelBean is null.
        val playerHeightWidthRatio = channelBean?.playerHeightWidthRatio ?: 0.5625f
        MethodTrace.exit(22164)
        return playerHeightWidthRatio
    }

    override fun getRotateType(): Int {
        MethodTrace.enter(22177)
        val rotateType = super.getRotateType()
        MethodTrace.exit(22177)
        return rotateType
    }

    override fun isActive(): Boolean {
        MethodTrace.enter(22090)
        val isActive = channelBean?.isActive ?: false
        MethodTrace.exit(22090)
        return isActive
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(22169)
        val relatedDevice = channelBean?.relatedDevice
        // relatedDevice is already null whenever channelBean is, so the result is false if either
        // is missing and is otherwise the related device's own isDoorbellDualDevice().
        val isDoorbellDualDevice = channelBean != null && relatedDevice != null && relatedDevice.isDoorbellDualDevice()
        MethodTrace.exit(22169)
        return isDoorbellDualDevice
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(22181)
        val isDualStitching = super.isDualStitching()
        MethodTrace.exit(22181)
        return isDualStitching
    }

    override fun isInSharePeriod(): Boolean {
        MethodTrace.enter(22100)
        val isInSharePeriod = channelBean?.isInSharePeriod ?: false
        MethodTrace.exit(22100)
        return isInSharePeriod
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(22096)
        val isOnline = channelBean?.isOnline ?: false
        MethodTrace.exit(22096)
        return isOnline
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(22159)
        val isOnlySupport4To3Ratio = channelBean?.isOnlySupport4To3Ratio ?: false
        MethodTrace.exit(22159)
        return isOnlySupport4To3Ratio
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(22116)
        val isOthers = channelBean?.isOthers ?: false
        MethodTrace.exit(22116)
        return isOthers
    }

    override fun isShareEnable(): Boolean {
        MethodTrace.enter(22105)
        val isShareEnable = channelBean?.isShareEnable ?: false
        MethodTrace.exit(22105)
        return isShareEnable
    }

    override fun isSpecialChannelInRemoteCameraDisplay(): Boolean {
        MethodTrace.enter(22184)
        // As with the other super-backed getters, this override adds only the trace bracket around
        // the interface default.
        val isSpecialChannelInRemoteCameraDisplay = super.isSpecialChannelInRemoteCameraDisplay()
        MethodTrace.exit(22184)
        return isSpecialChannelInRemoteCameraDisplay
    }

    override fun isStitching(): Boolean {
        MethodTrace.enter(22186)
        val isStitching = super.isStitching()
        MethodTrace.exit(22186)
        return isStitching
    }

    override fun isSupportActivate(): Boolean {
        MethodTrace.enter(22154)
        val isSupportActivate = channelBean?.isSupportActivate ?: false
        MethodTrace.exit(22154)
        return isSupportActivate
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(22120)
        val isSupportCloudStorage = channelBean?.isSupportCloudStorage ?: false
        MethodTrace.exit(22120)
        return isSupportCloudStorage
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(22172)
        val isSupportCorridor = channelBean?.isSupportCorridor ?: false
        MethodTrace.exit(22172)
        return isSupportCorridor
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(22080)
        val isSupportFishEye = channelBean?.isSupportFishEye ?: false
        MethodTrace.exit(22080)
        return isSupportFishEye
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(22189)
        val needShowCloudStorageIcon = super.needShowCloudStorageIcon()
        MethodTrace.exit(22189)
        return needShowCloudStorageIcon
    }
}
