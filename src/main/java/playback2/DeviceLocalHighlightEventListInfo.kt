/*
 * Holds mutable state for one device channel's local highlight event list: the device, an event
 * cache, the selected date, the event being played and its position, a refresh flag, and handles
 * to four coroutine jobs for the list, count, enable and delete requests. As a data class it gets
 * equals, hashCode and copy from these constructor properties, while toString is written out by
 * hand to trace the call and still print every property.
 */
package playback2

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Job
import tracelog.MethodTrace

internal data class DeviceLocalHighlightEventListInfo(
    var deviceBean: DeviceForDetail? = null,
    var deviceId: String = "",
    var channelId: Int = 0,
    var eventListCache: LocalHighlightEventCache = LocalHighlightEventCache(),
    var currentDate: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
    var currentPlayingHighlightEvent: EventListItemBean? = null,
    var playingTime: Long = 0,
    var needRefreshData: Boolean = true,
    var reqHighlightListJob: Job? = null,
    var reqHighlightListCountJob: Job? = null,
    var reqHighlightEnableJob: Job? = null,
    var reqHighlightDeleteJob: Job? = null,
) {
    override fun toString(): String {
        MethodTrace.enter(56556)
        val objectStr =
            "DeviceLocalHighlightEventListInfo(deviceBean=$deviceBean, deviceId=$deviceId, channelId=$channelId, eventListCache=$eventListCache, currentDate=$currentDate, currentPlayingHighlightEvent=$currentPlayingHighlightEvent, playingTime=$playingTime, needRefreshData=$needRefreshData, reqHighlightListJob=$reqHighlightListJob, reqHighlightListCountJob=$reqHighlightListCountJob, reqHighlightEnableJob=$reqHighlightEnableJob, reqHighlightDeleteJob=$reqHighlightDeleteJob)"
        MethodTrace.exit(56556)
        return objectStr
    }

    init {
        MethodTrace.enter(56440)
        MethodTrace.exit(56440)
    }
}
