package app.channel

import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import tracelog.MethodTrace

/**
 * Adapts a possibly null ChannelBean to ChannelForShare; with a null channel every getter returns
 * its fallback (false, empty string, 0 or -1).
 */
class ShareChannel(@JvmField val channel: ChannelBean?) : ChannelForShare {

    @JvmField
    var nvrBatchSharePermission = 0
    @JvmField
    var shareInfo: ShareInfoForDevList? = null
    @JvmField
    var nvrBatchShareChild = false

    /**
     * Builds a channel-less placeholder that carries only the NVR batch-share flag and permission,
     * so shareInfo stays null.
     */
    constructor(nvrBatchShareChild: Boolean, nvrBatchSharePermission: Int) : this(null) {
        this.nvrBatchShareChild = nvrBatchShareChild
        this.nvrBatchSharePermission = nvrBatchSharePermission
    }

    /**
     * Share info is looked up once at construction and never refreshed, so later cache changes are
     * not seen by this instance.
     */
    init {
        MethodTrace.v(23403)
        // A null or empty cloud ID skips the lookup, leaving shareInfo null.
        if (channel != null && !channel.getDeviceCloudID().isNullOrEmpty()) {
            // The last argument is true for NVR or multi-sensor devices, whose share entries are
            // matched per channel.
            shareInfo = ShareListCache.findShareInfoInList(channel.getDeviceCloudID(), channel.getChannelID(), channel.getRelatedDevice().isNVR() || channel.getRelatedDevice().isSupportMultiSensor)
        }
        MethodTrace.y(23403)
    }
    override fun isActive(): Boolean {
        MethodTrace.v(23424)
        val isActive = channel?.isActive() ?: false
        MethodTrace.y(23424)
        return isActive
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.v(23419)
        val isSupportFishEye = channel?.isSupportFishEye() ?: false
        MethodTrace.y(23419)
        return isSupportFishEye
    }

    override fun getCoverUri(): String {
        MethodTrace.v(23417)
        val coverUri = channel?.getCoverUri() ?: ""
        MethodTrace.y(23417)
        return coverUri
    }

    override fun isOnline(): Boolean {
        MethodTrace.v(23429)
        val isOnline = channel?.isOnline() ?: false
        MethodTrace.y(23429)
        return isOnline
    }

    override fun isShareEnable(): Boolean {
        MethodTrace.v(23453)
        // Only devices shared from others are restricted by their share info
        val enable = channel?.getRelatedDevice()?.isShareFromOthers() != true || shareInfo?.isShareEnable == true
        MethodTrace.y(23453)
        return enable
    }

    override fun isInSharePeriod(): Boolean {
        MethodTrace.v(23442)
        // Same rule as isShareEnable: own devices are always in period, shared ones need shareInfo
        // to say so.
        val inSharePeriod = channel?.getRelatedDevice()?.isShareFromOthers() != true || shareInfo?.isInSharePeriod == true
        MethodTrace.y(23442)
        return inSharePeriod
    }

    override fun isOthers(): Boolean {
        MethodTrace.v(23462)
        // Either source marking the channel as someone else's is enough; shareInfo is checked
        // first.
        val isOthers = shareInfo?.isShareFromOthers == true || channel?.isOthers() ?: false
        MethodTrace.y(23462)
        return isOthers
    }

    override fun getChannelShare(): Int {
        MethodTrace.v(23534)
        val share = channel?.getChannelShare() ?: 0
        MethodTrace.y(23534)
        return share

    }

    override fun getName(): String {
        MethodTrace.v(23498)
        val name = channel?.getName() ?: ""
        MethodTrace.y(23498)
        return name
    }

    override fun getIP(): String {
        MethodTrace.v(23505)
        val ip = channel?.getIp() ?: ""
        MethodTrace.y(23505)
        return ip
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.v(23517)
        // 0.5625 is 9/16, the height-to-width ratio of a 16:9 player.
        val playerHeightWidthRatio = channel?.getPlayerHeightWidthRatio() ?: 0.5625f
        MethodTrace.y(23517)
        return playerHeightWidthRatio
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.v(23468)
        val isSupportCloudStorage = channel?.isSupportCloudStorage() ?: false
        MethodTrace.y(23468)
        return isSupportCloudStorage
    }

    override fun getDeviceId(): Long {
        MethodTrace.v(23493)
        // -1 marks "no device", as getChannelID does below.
        val deviceId = channel?.getDeviceId() ?: -1L
        MethodTrace.y(23493)
        return deviceId
    }

    override fun getMessagePushStatus(): Int {
        MethodTrace.v(23459)
        val status = channel?.getMessagePushStatus() ?: 0
        MethodTrace.y(23459)
        return status
    }

    override fun getAlias(): String {
        MethodTrace.v(23497)
        val alias = channel?.getAlias() ?: ""
        MethodTrace.y(23497)
        return alias
    }

    override fun getDeviceCloudID(): String {
        MethodTrace.v(23471)
        val cloudId = channel?.getDeviceCloudID() ?: ""
        MethodTrace.y(23471)
        return cloudId
    }

    override fun getDevID(): String {
        MethodTrace.v(23476)
        val devId = channel?.getDevID() ?: ""
        MethodTrace.y(23476)
        return devId
    }

    override fun getChannelID(): Int {
        MethodTrace.v(23482)
        val channelId = channel?.getChannelID() ?: -1
        MethodTrace.y(23482)
        return channelId
    }

    override fun getRelatedDevice(): DeviceForShare {
        MethodTrace.v(23485)
        // Always returns a wrapper, even around a null device, so callers never receive null.
        val dev = DeviceShareWrapper(channel?.getRelatedDevice())
        MethodTrace.y(23485)
        return dev
    }

    override fun isSupportActivate(): Boolean {
        MethodTrace.v(23507)
        val isSupportActivate = channel?.isSupportActivate() ?: false
        MethodTrace.y(23507)
        return isSupportActivate
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.v(23526)
        val dual = channel != null && channel.isDualStitching()
        MethodTrace.y(23526)
        return dual
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.v(23511)
        val onlySupport4To3Ratio = channel?.isOnlySupport4To3Ratio() ?: false
        MethodTrace.y(23511)
        return onlySupport4To3Ratio
    }

    override fun isStitching(): Boolean {
        MethodTrace.v(23523)
        val isStitching = channel != null && channel.isStitching()
        MethodTrace.y(23523)
        return isStitching
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.v(23532)
        val isSupportCorridor = channel != null && channel.isSupportCorridor()
        MethodTrace.y(23532)
        return isSupportCorridor
    }

    /**
     * Meaningful only for instances built with the batch-share constructor; otherwise 0.
     */
    override fun getNvrBatchSharePermission(): Int {
        return nvrBatchSharePermission
    }

    override fun isNvrBatchShareChild(): Boolean {
        return nvrBatchShareChild
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.v(23520)
        val isDoorbellDualDevice = channel?.getRelatedDevice()?.isDoorbellDualDevice() ?: false
        MethodTrace.y(23520)
        return isDoorbellDualDevice
    }
}
