/*
 * Wraps a non-null ChannelBean as a ChannelInfo. Each property reads the bean on every access,
 * with no caching and no null fallback. Equality and hashing are delegated to the wrapped bean, so
 * two items over equal beans compare equal and hash alike in sets and maps.
 */
package app.channel

import app.device3.ChannelInfo
import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.ChannelBean

class ChannelItem(channel: ChannelBean) : ChannelInfo {

    /**
     * This is assigned once in init and never replaced, so equals and hashCode stay consistent for
     * the item's lifetime, provided the bean's own equals and hashCode do.
     */
    val channel: ChannelBean

    init {
        MethodTrace.enter(22909)
        this.channel = channel
        MethodTrace.exit(22909)
    }

    override val alias: String get() {
        MethodTrace.enter(22918)
        val channelBean = channel.getAlias()
        MethodTrace.exit(22918)
        return channelBean
    }

    override val channelID: Int get() {
        MethodTrace.enter(22923)
        val channelBean = channel.getChannelID()
        MethodTrace.exit(22923)
        return channelBean
    }

    override val deviceIdUnderChannel: Long get() {
        MethodTrace.enter(22914)
        val channelBean = channel.getDeviceIdUnderChannel()
        MethodTrace.exit(22914)
        return channelBean
    }

    override val name: String get() {
        MethodTrace.enter(22921)
        val channelBean = channel.getName()
        MethodTrace.exit(22921)
        return channelBean
    }

    override val playerHeightWidthRatio: Float get() {
        MethodTrace.enter(22931)
        val channelBean = channel.getPlayerHeightWidthRatio()
        MethodTrace.exit(22931)
        return channelBean
    }

    override val isChannelPwdError: Boolean get() {
        MethodTrace.enter(22911)
        val channelBean = channel.isChannelPwdError()
        MethodTrace.exit(22911)
        return channelBean
    }

    override val isSupportCorridor: Boolean get() {
        MethodTrace.enter(22939)
        val channelBean = channel.isSupportCorridor()
        MethodTrace.exit(22939)
        return channelBean
    }

    override val isSupportDualStitch: Boolean get() {
        MethodTrace.enter(22936)
        // The isSupportDualStitch property is answered from the bean's isDualStitching.
        val channelBean = channel.isDualStitching()
        MethodTrace.exit(22936)
        return channelBean
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(22934)
        val channelBean = channel.isSupportFishEye()
        MethodTrace.exit(22934)
        return channelBean
    }

    override val isSupportMessagePush: Boolean get() {
        MethodTrace.enter(22925)
        val channelBean = channel.isSupportMessagePush()
        MethodTrace.exit(22925)
        return channelBean
    }

    override val isSupportMsgPicCloudStorage: Boolean get() {
        MethodTrace.enter(22929)
        val channelBean = channel.isSupportMsgPicCloudStorage()
        MethodTrace.exit(22929)
        return channelBean
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(22950)
        if (this === other) {
            MethodTrace.exit(22950)
            return true
        } else {
            // An exact class match is required, so an object of any other class is unequal even if
            // it wraps the same bean; null is rejected here as well.
            if (other == null || other.javaClass != ChannelItem::class.java) {
                MethodTrace.exit(22950)
                return false
            } else {
                // After the class check this safe cast cannot fail, so the result depends only on
                // ChannelBean's equals.
                val sameChannel = channel == (other as? ChannelItem)?.channel
                MethodTrace.exit(22950)
                return sameChannel
            }
        }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(22951)
        // Hashing the same bean that equals compares ensures that equal items have equal hash
        // codes.
        val hashCode = channel.hashCode()
        MethodTrace.exit(22951)
        return hashCode
    }
}
