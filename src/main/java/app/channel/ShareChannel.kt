/*
 * Presents one ChannelBean as a ChannelForShare, or, via the secondary constructor, a channel-less
 * object that only carries NVR batch-share settings. Most getters forward to channel and fall back
 * to false, an empty string, -1 or 0 when it is null. Share state is fetched once from
 * ShareListCache during construction and stored in shareInfo. isShareEnable, isInSharePeriod and
 * isOthers combine it with the related device's flags. Nothing refreshes it afterwards except a
 * write to the public field.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import tracelog.MethodTrace

class ShareChannel(@JvmField val channel: ChannelBean?) : ChannelForShare {

    @JvmField
    var nvrBatchSharePermission = 0
    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in source
     * order, so placing this after init would reset the lookup result to null.
     */
    @JvmField
    var shareInfo: ShareInfoForDevList? = null
    @JvmField
    var nvrBatchShareChild = false

    /**
     * Runs this(null) first, so init skips the lookup and shareInfo stays null; the two flags are
     * assigned only afterwards.
     */
    constructor(nvrBatchShareChild: Boolean, nvrBatchSharePermission: Int) : this(null) {
        this.nvrBatchShareChild = nvrBatchShareChild
        this.nvrBatchSharePermission = nvrBatchSharePermission
    }

    init {
        MethodTrace.enter(23403)
        // The lookup runs only for a non-null channel with a non-empty cloud id. The last argument
        // is true for an NVR or a multi-sensor device; for example, an NVR channel passes true
        // even when isSupportMultiSensor is false.
        if (channel != null && !channel.getDeviceCloudID().isNullOrEmpty()) {
            shareInfo = ShareListCache.findShareInfoInList(channel.getDeviceCloudID(), channel.getChannelID(), channel.getRelatedDevice().isNVR() || channel.getRelatedDevice().isSupportMultiSensor)
        }
        MethodTrace.exit(23403)
    }
    override fun isActive(): Boolean {
        MethodTrace.enter(23424)
        val isActive = channel?.isActive() ?: false
        MethodTrace.exit(23424)
        return isActive
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(23419)
        val isSupportFishEye = channel?.isSupportFishEye() ?: false
        MethodTrace.exit(23419)
        return isSupportFishEye
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(23417)
        val coverUri = channel?.getCoverUri() ?: ""
        MethodTrace.exit(23417)
        return coverUri
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(23429)
        val isOnline = channel?.isOnline() ?: false
        MethodTrace.exit(23429)
        return isOnline
    }

    /**
     * Cases: a null channel or a device not shared from others gives true; shared from others with
     * shareInfo null gives false, since null == true is false; shared with isShareEnable true
     * gives true.
     */
    override fun isShareEnable(): Boolean {
        MethodTrace.enter(23453)
        // Only devices shared from others are restricted by their share info
        val enable = channel?.getRelatedDevice()?.isShareFromOthers() != true || shareInfo?.isShareEnable == true
        MethodTrace.exit(23453)
        return enable
    }

    /**
     * Same pattern as isShareEnable, applied to the share period flag.
     */
    override fun isInSharePeriod(): Boolean {
        MethodTrace.enter(23442)
        val inSharePeriod = channel?.getRelatedDevice()?.isShareFromOthers() != true || shareInfo?.isInSharePeriod == true
        MethodTrace.exit(23442)
        return inSharePeriod
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(23462)
        // Elvis binds tighter than ||, so either shareInfo's isShareFromOthers or
        // channel.isOthers() alone yields true; with both channel and shareInfo null the result is
        // false.
        val isOthers = shareInfo?.isShareFromOthers == true || channel?.isOthers() ?: false
        MethodTrace.exit(23462)
        return isOthers
    }

    override fun getChannelShare(): Int {
        MethodTrace.enter(23534)
        val share = channel?.getChannelShare() ?: 0
        MethodTrace.exit(23534)
        return share

    }

    override fun getName(): String {
        MethodTrace.enter(23498)
        val name = channel?.getName() ?: ""
        MethodTrace.exit(23498)
        return name
    }

    override fun getIP(): String {
        MethodTrace.enter(23505)
        val ip = channel?.getIp() ?: ""
        MethodTrace.exit(23505)
        return ip
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(23517)
        // 0.5625 is 9 / 16, the height-to-width ratio of a 16:9 frame, used when channel is null.
        val playerHeightWidthRatio = channel?.getPlayerHeightWidthRatio() ?: 0.5625f
        MethodTrace.exit(23517)
        return playerHeightWidthRatio
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(23468)
        val isSupportCloudStorage = channel?.isSupportCloudStorage() ?: false
        MethodTrace.exit(23468)
        return isSupportCloudStorage
    }

    /**
     * With no channel, this and getChannelID return -1, not 0.
     */
    override fun getDeviceId(): Long {
        MethodTrace.enter(23493)
        val deviceId = channel?.getDeviceId() ?: -1L
        MethodTrace.exit(23493)
        return deviceId
    }

    override fun getMessagePushStatus(): Int {
        MethodTrace.enter(23459)
        val status = channel?.getMessagePushStatus() ?: 0
        MethodTrace.exit(23459)
        return status
    }

    override fun getAlias(): String {
        MethodTrace.enter(23497)
        val alias = channel?.getAlias() ?: ""
        MethodTrace.exit(23497)
        return alias
    }

    override fun getDeviceCloudID(): String {
        MethodTrace.enter(23471)
        val cloudId = channel?.getDeviceCloudID() ?: ""
        MethodTrace.exit(23471)
        return cloudId
    }

    override fun getDevID(): String {
        MethodTrace.enter(23476)
        val devId = channel?.getDevID() ?: ""
        MethodTrace.exit(23476)
        return devId
    }

    override fun getChannelID(): Int {
        MethodTrace.enter(23482)
        val channelId = channel?.getChannelID() ?: -1
        MethodTrace.exit(23482)
        return channelId
    }

    override fun getRelatedDevice(): DeviceForShare {
        MethodTrace.enter(23485)
        // Builds a new wrapper on every call, passing null when channel is null, so two calls
        // never return the same instance.
        val dev = DeviceShareWrapper(channel?.getRelatedDevice())
        MethodTrace.exit(23485)
        return dev
    }

    override fun isSupportActivate(): Boolean {
        MethodTrace.enter(23507)
        val isSupportActivate = channel?.isSupportActivate() ?: false
        MethodTrace.exit(23507)
        return isSupportActivate
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(23526)
        val dual = channel != null && channel.isDualStitching()
        MethodTrace.exit(23526)
        return dual
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(23511)
        val onlySupport4To3Ratio = channel?.isOnlySupport4To3Ratio() ?: false
        MethodTrace.exit(23511)
        return onlySupport4To3Ratio
    }

    override fun isStitching(): Boolean {
        MethodTrace.enter(23523)
        val isStitching = channel != null && channel.isStitching()
        MethodTrace.exit(23523)
        return isStitching
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(23532)
        val isSupportCorridor = channel != null && channel.isSupportCorridor()
        MethodTrace.exit(23532)
        return isSupportCorridor
    }

    /**
     * This getter and isNvrBatchShareChild skip tracing and return whatever the secondary
     * constructor or a direct field write last set.
     */
    override fun getNvrBatchSharePermission(): Int {
        return nvrBatchSharePermission
    }

    override fun isNvrBatchShareChild(): Boolean {
        return nvrBatchShareChild
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(23520)
        // False when either channel or its related device is null.
        val isDoorbellDualDevice = channel?.getRelatedDevice()?.isDoorbellDualDevice() ?: false
        MethodTrace.exit(23520)
        return isDoorbellDualDevice
    }
}
