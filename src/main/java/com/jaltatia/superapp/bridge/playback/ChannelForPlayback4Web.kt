/*
 * Holds the channel data that a playback page passes to the web, with defaults (channelID -1,
 * empty strings, false flags, default capability objects) so a bare instance is valid.
 * fromChannelBean builds one from a ChannelItem by copying its fields in constructor order.
 */
package com.jaltatia.superapp.bridge.playback

import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability
import app.device.ChannelItem
import tracelog.MethodTrace

/**
 * 回放页面传递给Web的通道信息
 * @property[channelID] 通道ID
 * @property[alias] 通道别名
 * @property[name] 通道名称
 * @property[coverUri] 封面路径
 * @property[isActive] 通道是否激活
 * @property[isOthers] 是否为其他通道
 * @property[isSupportFishEye] 是否支持鱼眼
 * @property[playbackImageSearchCapability] 回放以图搜图能力
 */
data class ChannelForPlayback4Web(
    val channelID: Int = -1,
    val alias: String = "",
    val name: String = "",
    val coverUri: String = "",
    val isActive: Boolean = false,
    val isOthers: Boolean = false,
    val isSupportFishEye: Boolean = false,
    val isSupportObjectSnapshotApp: Boolean = false,
    val supportPlaybackImageSearch: Boolean = false,
    val supportPlaybackTextSearch: Boolean = false,
    val playbackImageSearchCapability: PlaybackImageSearchCapability = PlaybackImageSearchCapability(),
    val playbackTextSearchCapability: PlaybackTextSearchCapability = PlaybackTextSearchCapability(),
) {
    companion object {
        fun fromChannelBean(channelBean: ChannelItem): ChannelForPlayback4Web {
            MethodTrace.enter(51919)
            // The arguments are positional, so they must stay in the constructor's parameter
            // order: the eighth, isSupportImageSearch, fills isSupportObjectSnapshotApp, while
            // isSupportPlaybackSearch and isSupportTextSearch fill supportPlaybackImageSearch and
            // supportPlaybackTextSearch.
            val result = ChannelForPlayback4Web(
                channelBean.channelID,
                channelBean.alias,
                channelBean.name,
                channelBean.coverUri,
                channelBean.isActive,
                channelBean.isOthers,
                channelBean.isSupportFishEye,
                channelBean.isSupportImageSearch,
                channelBean.isSupportPlaybackSearch,
                channelBean.isSupportTextSearch,
                channelBean.playbackImageSearchCapability,
                channelBean.textSearchCapability
            )
            // The exit uses the same trace id as the enter call above.
            MethodTrace.exit(51919)
            return result
        }
    }
}
