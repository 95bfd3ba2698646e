/*
 * Declares what a playback source offers: recorded times and video items by year, event types, and
 * event fetching or filtering for a query value. It also covers listener registration per device
 * and channel, stopping, and release.
 */
package app.res.common

import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo

interface PlaybackController {
    fun getCallback(): PlaybackCallback?
    fun getVideoItem(count: Int, pos: Int): PlaybackSearchVideoItemInfo?
    fun getDeviceId(): String?
    fun getEventTypeList(recordTime: Int): PlaybackEventTypeList
    /**
     * When callers omit isAllChecked, it defaults to true.
     */
    fun fetchEventList(playbackEventQueryInfo: Long, eventTypeList: IntArray?, isAllChecked: Boolean = true)
    fun setEventFilter(playbackEventQueryInfo: Long, eventTypeList: IntArray?)
    fun stop()
    fun getRecordTimes(year: Int): LongArray?
    fun getVideoItemList(year: Int, recordTime: Int): List<PlaybackSearchVideoItemInfo?>?
    fun registerListener(deviceId: String?, channel: Int, playbackListener: PlaybackListener)
    fun release()
}
