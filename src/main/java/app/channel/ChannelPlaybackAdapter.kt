/*
 * Exposes a non-null ChannelBean through the ChannelItem interface used for playback. Each
 * property is forwarded to the bean on every read, with no fallback values. Because of the
 * explicit import, ChannelItem here is the app.device type, not the class of that name in this
 * package. Several search-related properties map onto bean methods with different names.
 */
package app.channel

import app.device.ChannelItem
import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability

class ChannelPlaybackAdapter(channelBean: ChannelBean): ChannelItem {

    val channelBean: ChannelBean

    init {
        MethodTrace.enter(22960)
        this.channelBean = channelBean
        MethodTrace.exit(22960)
    }

    override val alias: String get() {
        MethodTrace.enter(22968)
        val y = channelBean.getAlias()
        MethodTrace.exit(22968)
        return y
    }

    override val channelID: Int get() {
        MethodTrace.enter(22965)
        val y = channelBean.getChannelID()
        MethodTrace.exit(22965)
        return y
    }

    override val coverUri: String get() {
        MethodTrace.enter(22982)
        val y = channelBean.getCoverUri()
        MethodTrace.exit(22982)
        return y
    }

    override val name: String get() {
        MethodTrace.enter(22971)
        val y = channelBean.getName()
        MethodTrace.exit(22971)
        return y
    }

    override val playbackImageSearchCapability: PlaybackImageSearchCapability get() {
        MethodTrace.enter(22995)
        val y = channelBean.getPlaybackImageSearchCapability()
        MethodTrace.exit(22995)
        return y
    }

    /**
     * Playback search support is taken from the bean's image-search capability flag, not the
     * text-search one.
     */
    override val isSupportPlaybackSearch: Boolean get() {
        MethodTrace.enter(22988)
        val y = channelBean.isSupportPlaybackImageSearchCapability()
        MethodTrace.exit(22988)
        return y
    }

    override val isActive: Boolean get() {
        MethodTrace.enter(22979)
        val y = channelBean.isActive()
        MethodTrace.exit(22979)
        return y
    }

    override val isOthers: Boolean get() {
        MethodTrace.enter(22980)
        val y = channelBean.isOthers()
        MethodTrace.exit(22980)
        return y
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(22985)
        val y = channelBean.isSupportFishEye()
        MethodTrace.exit(22985)
        return y
    }

    override val isSupportTextSearch: Boolean get() {
        MethodTrace.enter(22991)
        // The text-search flag and textSearchCapability below both come from the bean's
        // text-search pair of methods.
        val y = channelBean.isSupportPlaybackTextSearchCapability()
        MethodTrace.exit(22991)
        return y
    }

    override val textSearchCapability: PlaybackTextSearchCapability get() {
        MethodTrace.enter(22996)
        val y = channelBean.getPlaybackTextSearchCapability()
        MethodTrace.exit(22996)
        return y
    }

    override val isSupportImageSearch: Boolean get() {
        MethodTrace.enter(22993)
        // Image search support comes from isSupportObjectSnapshotApp, not from the image-search
        // capability flag that isSupportPlaybackSearch reads.
        val y = channelBean.isSupportObjectSnapshotApp()
        MethodTrace.exit(22993)
        return y
    }
}
