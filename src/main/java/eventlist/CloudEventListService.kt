package eventlist

import app.async.ResponseCallback
import app.eventlist.CloudEventListCallback
import app.eventlist.CloudEventListener
import app.res.common.PlaybackCallback
import app.ui.highlight.EventListMode
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import devicesetting.contract.EventQuery
import kotlinx.coroutines.CoroutineScope

/**
 * A cloud event list kept per device channel (the cloud-storage records, the highlights): loads a
 * day's events, groups and filters them, and answers the player's lookups (EventQuery). The list
 * getters take an optional channel; null means the current one. Members with a body are those
 * that a list may leave as they are: no-ops, false, null or an empty list, and lookups that read
 * the current filtered list.
 */
interface CloudEventListService : EventQuery {

    fun setCurrentKey(channelId: Int, subId: Int)

    fun onDeviceChanged(channelId: Int, subId: Int, deviceBean: DeviceForDetail, deviceId: String, deviceChanged: Boolean)

    fun onChannelRemoved(channelId: Int)

    fun needRefreshData(): Boolean

    fun loadAllHours(scope: CoroutineScope, startTime: Long, callback: ResponseCallback<Int>)

    fun loadEventList(scope: CoroutineScope, startTime: Long, callback: ResponseCallback<Int>)

    fun queryEventCalendar(scope: CoroutineScope, startTime: Long, endTime: Long, callback: ResponseCallback<Boolean>)

    fun hasEventOnDay(timeMs: Long): Boolean

    suspend fun applyFilters(types: List<IPCAppBaseConstants.DetectType>, objectIds: List<TPObjectId>)

    /** The filters in force: the chosen ones, or every supported one when none is chosen. */
    fun getEventFilters(): List<IPCAppBaseConstants.DetectType>

    /** The filters the user chose. */
    fun getRecordEventFilters2(): List<IPCAppBaseConstants.DetectType>

    fun getSupportFilterList(): List<IPCAppBaseConstants.DetectType> = emptyList()

    fun getAvailableEventFilters(): List<IPCAppBaseConstants.DetectType> = getSupportFilterList()

    fun getSelectedObjectIds(): List<TPObjectId> = emptyList()

    fun getCurrentFilterEventList2(channelId: Int? = null): List<EventListItemBean>

    fun getAllEventList2(channelId: Int? = null): List<EventListItemBean>

    fun getEventGroups(channelId: Int? = null): List<EventListGroupBean>

    /** The list that continuous play walks through. */
    fun getEventListForMode(channelId: Int? = null): List<EventListItemBean>

    fun deleteEvents(eventList: ArrayList<String>)

    fun resetEventList() {
    }

    fun getPlayingEvent(): EventListItemBean?

    fun updatePlayingEvent(playEvent: EventListItemBean?)

    fun getCurrentEvent(): EventListItemBean? = getPlayingEvent()

    fun updatePlayingTime(playingTime: Long) {
    }

    fun updateAiPlayingCache(channelId: Int? = null) {
    }

    fun updateEventType(type: Int) {
    }

    fun updateEventListMode(eventListMode: EventListMode) {
    }

    fun switchChannel(channelId: Int) {
    }

    fun updateFirstLoad(firstLoadList: Boolean) {
    }

    fun updateHasCallPlay(hasCallPlay: Boolean) {
    }

    fun isHasCallPlay(): Boolean = false

    fun isCalendarChanged(): Boolean = false

    fun updateCalendarChange(value: Boolean) {
    }

    fun getCurrentDate2(): Long

    fun getZoomRate(): Float

    fun setZoomRate(rate: Float) {
    }

    fun setTimeAxisZoomRate2(rate: Float) {
        setZoomRate(rate)
    }

    fun getEventTitle(): String = ""

    fun getEventTimestamps(channelId: Int): LongArray? = null

    fun getPlaybackEventTypes(eventType: Int): PlaybackEventTypeList? = null

    fun getEventStatistics(): PlaybackCallback? = null

    fun setEventListener(listener: CloudEventListCallback) {
    }

    fun setListener(callback: CloudEventListener) {
    }

    /** The earliest event of the current list that starts after the time. */
    fun getEventAfter(time: Long): EventListItemBean? =
        getCurrentFilterEventList2().filter { it.startTime > time }.minByOrNull { it.startTime }

    /** The latest event of the current list that starts before the time. */
    fun getPreviousEvent(startTime: Long): EventListItemBean? =
        getCurrentFilterEventList2().filter { it.startTime < startTime }.maxByOrNull { it.startTime }

    /** The event of the current list whose span [start, end) holds the time. */
    fun getEventAtTime(timestamp: Long): EventListItemBean? =
        getCurrentFilterEventList2().find { it.startTime <= timestamp && timestamp < it.endTime }

    /** True when the current list holds an event with the bean's start and end time. */
    fun containsEvent(bean: EventListItemBean): Boolean =
        getCurrentFilterEventList2().any { it.isSameEvent(bean) }

    fun getDownloadNum2(): Int

    fun updateDownloadNum(downloadNum: Int)

    fun isDownLoading(): Boolean = false

    fun isDownLoading2(): Boolean = isDownLoading()

    fun setDownLoadingState(isDownLoading: Boolean)

    fun isDownloadStatusBarVisible(): Boolean = false

    fun isDownloadStatusBarShown(): Boolean = isDownloadStatusBarVisible()

    fun setDownloadStatusBarFlag(shown: Boolean)

    fun isAllDownloadSuccess(): Boolean

    fun setDownloadAllSuccessFlag(downloadAllSuccess: Boolean)
}
