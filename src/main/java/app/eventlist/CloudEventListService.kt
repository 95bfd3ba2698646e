/*
 * Defines the contract for a cloud event list used by playback, built on EventQuery. Only a
 * handful of members are abstract. The rest default to no-ops or neutral values such as null,
 * false, zero and empty lists, so an implementation overrides only what it supports. The next,
 * previous, last-event and timestamp helpers work from getEventGroupList or getCurrentEventList,
 * and an implementation gets them without overriding.
 */
package app.eventlist

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList

import devicesetting.contract.EventQuery

import app.async.ResponseCallback

import app.ui.highlight.EventListMode

import app.res.common.PlaybackCallback

import kotlinx.coroutines.CoroutineScope

interface CloudEventListService  : EventQuery{

    /**
     * The default finds no event for any id.
     */
    override fun getEvent(eventId: Long): EventListItemBean? {
        return null
    }

    override fun getEventByTimeStamp(backward: Long, next: Boolean): EventListItemBean? {
        return null
    }

    /**
     * Abstract. The navigation helpers below call it with no argument, so they see the list for a
     * null channel.
     */
    fun getEventGroupList(channelId: Int? = null): List<EventListGroupBean>
    fun setMaxEventCount(maxEventCount: Int)
    fun setLIve(isLive: Boolean) {
    }

    fun refreshEventList() {
    }

    fun getZoomLevel(): Float {
        return 0.0f
    }

    fun setupDevice(screenWidth: Int, screenHeight: Int, deviceForDetail: DeviceForDetail, str: String, isFromSharedDevice: Boolean)

    fun setMuted(muted: Boolean) {
    }

    fun setPlaybackSpeed(speed: Float) {
    }

    fun isAutoPlaying(): Boolean {
        return false
    }

    fun setEventListMode(eventListMode: EventListMode) {
    }

    fun hasEventAt(time: Long): Boolean {
        return false
    }

    fun getNextEvent(time: Long): EventListItemBean? {
        // Events from all groups are flattened into one list in group order, and positions are
        // taken from that list.
        val eventList = getEventGroupList().flatMap { it.itemInfos }
        val lastIndex = eventList.size - 1
        // Events are matched by exact start time. If two events share a start time, the first one
        // wins.
        val index = eventList.indexOfFirst { it.startTime == time }
        // When no event starts exactly at the given time, the result is null. For start times 10,
        // 20, 30, asking with 25 returns null.
        if (index == -1) {
            return null
        }
        // The last event has no successor, so it is returned itself
        val targetIndex = if (index == lastIndex) lastIndex else index + 1
        // The list is fetched and flattened a second time, so the index is only valid if the
        // groups did not change in between. For example, with start times 10, 20, 30, asking with
        // 20 returns the event at 30, and asking with 30 returns that same event.
        return getEventGroupList().flatMap { groupBean -> groupBean.itemInfos }[targetIndex]
    }

    fun isSeeking(): Boolean {
        return false
    }

    fun setFullScreen(isFullScreen: Boolean) {
    }

    fun getAutoPlyingList(channelId: Int? = null): List<EventListItemBean> {
        return emptyList()
    }

    fun getCurrentEventList(channelId: Int? = null): List<EventListItemBean>
    fun getObjectIds(): List<TPObjectId> {
        return arrayListOf()
    }

    fun getSessionId(): String {
        return ""
    }

    fun getPlayTimestamp(): Long
    fun setCurrentEvent(eventListItemBean: EventListItemBean?)
    /**
     * The default range is two zeros, one for start and one for end.
     */
    fun getTimeRange(channelId: Int): LongArray {
        return longArrayOf(0L, 0L)
    }

    fun setEventUpdateCallback(callback: CloudEventListener) {
    }

    fun setEventListCallback(callback: CloudEventListCallback) {
    }

    fun isEventLoadEnabled(): Boolean {
        return false
    }

    fun setLoopPlayback(enable: Boolean) {
    }

    fun seekToEvent(timestamp: Long) {

    }

    fun getFirstEvent(): EventListItemBean? {
        return null
    }

    fun getEventTypeList(channelId: Int): PlaybackEventTypeList {
        // The default type list has the flag false and no types.
        return PlaybackEventTypeList(false, intArrayOf())
    }

    fun getAvailableEventTypes(): List<IPCAppBaseConstants.DetectType> {
        return arrayListOf()
    }

    fun isLive(): Boolean {
        return false
    }

    fun getCurrentEvent(): EventListItemBean?
    fun isLoading(): Boolean {
        return false
    }

    fun getOriginalEventList(channelId: Int? = null): List<EventListItemBean>

    fun isEventListEmpty(): Boolean
    fun getPageCount(): Int {
        return 0
    }

    fun setPageIndex(pageIndex: Int) {
    }

    fun updatePageKey(startTimeStamp: Int, pageIndex: Int = 0) {
    }

    // True when the event starts at the same time as the last event of all groups
    fun containsEvent(event: EventListItemBean): Boolean {
        // If no group contains any event, lastOrNull gives null and the result is false.
        val lastEvent = getEventGroupList().flatMap { it.itemInfos }.lastOrNull()
        return lastEvent != null && lastEvent.startTime == event.startTime
    }

    fun getEventListMode(): PlaybackCallback {
        return PlaybackCallback.Unset
    }

    fun getEventTypes(): List<IPCAppBaseConstants.DetectType> {
        return arrayListOf()
    }

    fun getEventTypeFilter(): List<IPCAppBaseConstants.DetectType> {
        return arrayListOf()
    }

    fun checkEventDataAvailable(
        scope: CoroutineScope,
        startTime: Long,
        endTime: Long,
        callback: ResponseCallback<Boolean>
    ) {

    }

    fun queryEventCount(
        scope: CoroutineScope,
        startTime: Long,
        callback: ResponseCallback<Int>
    ) {

    }

    fun queryEventsByTime(
        scope: CoroutineScope,
        startTime: Long,
        callback: ResponseCallback<Int>
    ) {

    }

    fun setEventListVisible(isAddEvent: Boolean) {
    }

    fun setAutoPlaying(autoPlaying: Boolean) {
    }

    fun updateAutoPlayingList(channelId: Int? = null) {
    }

    suspend fun updateEventListByFilters(
        eventTypes: List<IPCAppBaseConstants.DetectType>,
        objectIds: List<TPObjectId> = ArrayList()
    ) {
    }

    fun getPreviousEvent(time: Long): EventListItemBean? {
        val eventList = getEventGroupList().flatMap { it.itemInfos }
        // The event is found by exact start time in the flattened list of all groups, the same way
        // as in getNextEvent.
        val index = eventList.indexOfFirst { it.startTime == time }
        if (index == -1) {
            return null
        }
        // The first event has no predecessor, so it is returned itself
        val targetIndex = if (index != 0) index - 1 else 0
        // The list is flattened again, so the index assumes nothing changed in between. For
        // example, with start times 10, 20, 30, asking with 20 returns the event at 10, and asking
        // with 10 returns that same event.
        return getEventGroupList().flatMap { groupBean -> groupBean.itemInfos }[targetIndex]
    }

    fun setDisplayMode(isTimelineMode: Int) {
    }

    fun getEventAtTimestamp(time: Long): EventListItemBean? {
        // This searches getCurrentEventList for a null channel, not the group list, and returns
        // the first event that matches.
        return getCurrentEventList().find { eventItem ->
            val startTime = eventItem.startTime
            val endTime = eventItem.endTime
            // Each event covers the half-open range from startTime up to but not including
            // endTime. An event from 100 to 200 matches 100 and 199, but not 200.
            return@find time < endTime && startTime <= time
        }
    }

}
