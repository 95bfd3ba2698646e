/*
 * Describes one channel of a device, read-only: its name, id, alias, cover and activity, and the
 * playback search and fish-eye capabilities it offers.
 */
package app.device

import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability

interface ChannelItem {
    val name: String
    val channelID: Int
    val coverUri: String
    val isActive: Boolean
    val isSupportPlaybackSearch: Boolean
    val isSupportTextSearch: Boolean
    val textSearchCapability: PlaybackTextSearchCapability
    val isSupportImageSearch: Boolean
    val playbackImageSearchCapability: PlaybackImageSearchCapability
    val alias: String
    val isOthers: Boolean
    val isSupportFishEye: Boolean
}
