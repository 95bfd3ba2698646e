/*
 * Wraps one native playback handle for a single device. The init block loads the native library,
 * builds the handle from the device ID, channel, terminal ID and version value, and stores it in
 * nativePointer. Each public query or command passes that handle to PlaybackManagerNative. When
 * the handle is null, a method skips the native call and returns a fixed fallback instead: false,
 * -1, 0, an empty string or array, an empty list, Unset or null. deInit releases the handle and
 * clears the listener, so after it every method takes the fallback path and the two callback
 * relays stay silent.
 */
package com.jaltatia.tpplayimplement

import app.res.common.PlaybackCallback
import app.res.common.PlaybackListener
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import app.ui.highlight.EventListMode
import tracelog.MethodTrace

class PlaybackManager(
    val deviceID: String,
    channel: Int,
    terminalID: String,
    playbackVersion: PlaybackCallback
) {

    /**
     * Null only after deInit, or if construction did not finish. Every public method checks it
     * before calling native code, so null acts as the released state.
     */
    private var nativePointer: Long? = null
    /**
     * The listener that playCallback and searchVideoCallback forward to. setFetchEventListCallback
     * sets it and deInit drops it.
     */
    private var callback: PlaybackListener? = null

    companion object PlaybackManagerCompanion{
        private val TAG: String

        init {
            MethodTrace.enter(5660)
            TAG = PlaybackManager::class.java.simpleName
            MethodTrace.exit(5660)
        }
    }

    init {
        MethodTrace.enter(5523)
        // The library has to be loaded before constructNative runs, because the handle comes from
        // a native call.
        PlaybackManagerNative.loadLibrary("TPPlayImplement")
        TPLog.d(TAG, "version = ${playbackVersion.name}")
        // The version crosses as an Int. getPlaybackVersion later maps the native Int back through
        // PlaybackCallback.fromValue.
        nativePointer = constructNative(deviceID, channel, terminalID, playbackVersion.value())
        MethodTrace.exit(5523)
    }

    /**
     * Hands this instance to native code along with the identifiers. The returned Long is the
     * handle that every later native call takes.
     */
    private fun constructNative(
        deviceId: String,
        channel: Int,
        terminalId: String,
        version: Int
    ): Long = PlaybackManagerNative.constructNative(this, deviceId, channel, terminalId, version)

    fun hasEventsOnDate(time: Long): Boolean {
        MethodTrace.enter(5537)
        // Returns false when the handle has been released.
        val result = nativePointer?.let { hasEventsOnDateNative(it, time) } ?: false
        MethodTrace.exit(5537)
        return result
    }

    private fun deInit(nativePointer: Long) = PlaybackManagerNative.deInit(nativePointer)

    fun inquireCalendar(startTime: Long, endTime: Long, channels: IntArray): Int {
        MethodTrace.enter(5532)
        // -1 means there was no handle. Any other value is whatever the native call returns.
        val result = nativePointer?.let { inquireCalendarNative(it, startTime, endTime, channels) } ?: -1
        MethodTrace.exit(5532)
        return result
    }

    private fun inquireCalendarNative(
        nativePointer: Long,
        startTime: Long,
        endTime: Long,
        channels: IntArray
    ): Int = PlaybackManagerNative.inquireCalendarNative(nativePointer, startTime, endTime, channels)

    private fun hasEventsOnDateNative(nativePointer: Long, time: Long): Boolean = PlaybackManagerNative.hasEventsOnDateNative(nativePointer, time)

    fun setEventSearchMode(mode: EventListMode) {
        MethodTrace.enter(5543)
        // Only the Int form of the mode (mode.value) reaches native code. Nothing happens after
        // deInit.
        nativePointer?.let { setEventSearchModeNative(it, mode.value) }
        MethodTrace.exit(5543)
    }

    private fun setEventSearchModeNative(nativePointer: Long, mode: Int) = PlaybackManagerNative.setEventSearchModeNative(nativePointer, mode)

    fun cancelFetchEvent() {
        MethodTrace.enter(5548)
        nativePointer?.let { cancelFetchEventNative(it) }
        MethodTrace.exit(5548)
    }

    private fun cancelFetchEventNative(nativePointer: Long) = PlaybackManagerNative.cancelFetchEventNative(nativePointer)

    /**
     * Returns nothing to the caller, and the request is skipped when the handle is null.
     * isSearchCloud defaults to true.
     */
    fun fetchEventList(date: Long, channels: IntArray, isSearchCloud: Boolean = true) {
        MethodTrace.enter(5555)
        nativePointer?.let { fetchEventListNative(it, date, channels, isSearchCloud) }
        MethodTrace.exit(5555)
    }

    private fun fetchEventListNative(
        nativePointer: Long,
        date: Long,
        channels: IntArray,
        isSearchCloud: Boolean
    ) = PlaybackManagerNative.fetchEventListNative(nativePointer, date, channels, isSearchCloud)


    fun changePlaybackDate(date: Long, channels: IntArray){
        MethodTrace.enter(5567)
        nativePointer?.let { changePlaybackDateNative(nativePointer = it, date = date, channels = channels) }
        MethodTrace.exit(5567)
    }
    private fun changePlaybackDateNative(
        nativePointer: Long,
        date: Long,
        channels: IntArray
    ) = PlaybackManagerNative.changePlaybackDateNative(nativePointer, date, channels)

    fun getClientID(): String {
        MethodTrace.enter(5570)
        // The native call returns String?. A null from native and a released handle both end as an
        // empty string.
        val result = nativePointer?.let { getClientIDNative(it) } ?: ""
        MethodTrace.exit(5570)
        return result
    }

    private fun getClientIDNative(nativePointer: Long): String? = PlaybackManagerNative.getClientIDNative(nativePointer)

    fun getEventTypes(channel: Int): PlaybackEventTypeList {
        MethodTrace.enter(5577)
        // A null native result and a missing handle both yield a list built as
        // PlaybackEventTypeList(false, IntArray(0)).
        val result = nativePointer?.let { getEventTypesNative(it, channel) }
            ?: PlaybackEventTypeList(false, IntArray(0))
        MethodTrace.exit(5577)
        return result
    }

    private fun getEventTypesNative(nativePointer: Long, channel: Int): PlaybackEventTypeList? = PlaybackManagerNative.getEventTypesNative(nativePointer, channel)


    /**
     * Overload that passes an empty object-ID list to the three-argument version.
     */
    fun getEventList(startIndex: Int,num: Int): MutableList<PlaybackSearchVideoItemInfo> {
        MethodTrace.enter(5587)
        var objectIDs: List<TPObjectId> = emptyList()
        val result = getEventList(startIndex,num,objectIDs)
        MethodTrace.exit(5587)
        return result
    }
    fun getEventList(startIndex: Int,num: Int,objectIDs: List<TPObjectId>): MutableList<PlaybackSearchVideoItemInfo> {
        MethodTrace.enter(5585)
        // A null native result or a missing handle gives a fresh empty ArrayList, so callers
        // always receive a mutable list.
        val result = nativePointer?.let { getEventListNative(it,startIndex,num,objectIDs) } ?: arrayListOf()
        MethodTrace.exit(5585)
        return result
    }

    private fun getEventListNative(
        nativePointer: Long,
        startIndex: Int,
        num: Int,
        objectIds: List<TPObjectId>?
    ): MutableList<PlaybackSearchVideoItemInfo>? = PlaybackManagerNative.getEventListNative(nativePointer, startIndex, num, objectIds)

    /**
     * Same query arguments as getEventList, but the result comes back as a LongArray. The array is
     * empty when there is no handle or native returns null.
     */
    fun getEventListArray(startIndex: Int,num: Int,objectIDs: List<TPObjectId>): LongArray{
        MethodTrace.enter(5615)
        val result = nativePointer?.let { getEventListNativeArray(it,startIndex,num,objectIDs) } ?: LongArray(0)
        MethodTrace.exit(5615)
        return result
    }

    private fun getEventListNativeArray(
        nativePointer: Long,
        startIndex: Int,
        num: Int,
        objectIds: List<TPObjectId>?
    ): LongArray? = PlaybackManagerNative.getEventListNativeArray(nativePointer, startIndex, num, objectIds)


    fun getPlaybackVersion(): PlaybackCallback {
        MethodTrace.enter(5601)
        // There are two paths to Unset: there is no handle, or fromValue returns null for the
        // native Int.
        val result = nativePointer?.let {
            PlaybackCallback.fromValue(getPlaybackVersionNative(it)) ?: PlaybackCallback.Unset
        } ?: PlaybackCallback.Unset
        MethodTrace.exit(5601)

        return result
    }

    private fun getPlaybackVersionNative(nativePointer: Long): Int = PlaybackManagerNative.getPlaybackVersionNative(nativePointer)

    fun getPlaybackTime(channel: Int): LongArray {
        MethodTrace.enter(5596)
        // Gives an empty LongArray when the handle is released or native returns null.
        val result = nativePointer?.let {
            getPlaybackTimeNative(it,channel)
        } ?: LongArray(0)
        MethodTrace.exit(5596)

        return result

    }

    private fun getPlaybackTimeNative(nativePointer: Long, channel: Int): LongArray? = PlaybackManagerNative.getPlaybackTimeNative(nativePointer, channel)

    /**
     * Safe to call repeatedly. The native release runs only while the handle is non-null, and the
     * handle is nulled right after. The listener is cleared on every call.
     */
    fun deInit() {
        MethodTrace.enter(5648)
        nativePointer?.let {
            deInit(it)
            nativePointer = null
        }
        callback = null
        MethodTrace.exit(5648)
    }

    fun playCallback(channel: Int, start: Long, end: Long) {
        MethodTrace.enter(5624)
        // Forwards the range only while the handle exists, so nothing reaches the listener after
        // deInit.
        if (nativePointer != null){
            callback?.onEventRange(deviceID, channel, start, end)
        }
        MethodTrace.exit(5624)
    }

    fun searchVideoCallback(channel: Int, itemCount: Int, queryTime: Long) {
        MethodTrace.enter(5631)
        // Same gate as playCallback: the item count and query time go to the listener only before
        // deInit.
        if (nativePointer != null){
            callback?.onPlaybackEvent(deviceID, channel, itemCount, queryTime)
        }
        MethodTrace.exit(5631)
    }

    fun getLatestEvent(
        channelID: Int,
        eventType: Int
    ): PlaybackSearchVideoItemInfo? {
        MethodTrace.enter(5642)
        // Null can mean either a released handle or a null native result; callers cannot tell
        // which.
        val result = nativePointer?.let { getLatestEventNative(it,channelID,eventType) }
        MethodTrace.exit(5642)
        return result
    }

    private fun getLatestEventNative(
        nativePointer: Long,
        channelID: Int,
        eventType: Int
    ): PlaybackSearchVideoItemInfo? = PlaybackManagerNative.getLatestEventNative(nativePointer, channelID, eventType)

    fun getPlaybackEventNum(channelID: Int): Int {
        MethodTrace.enter(5638)
        // Returns 0 when the handle is released.
        val result = nativePointer?.let { getPlaybackEventNumNative(it,channelID) } ?: 0
        MethodTrace.exit(5638)
        return result
    }

    private fun getPlaybackEventNumNative(nativePointer: Long, channelID: Int): Int = PlaybackManagerNative.getPlaybackEventNumNative(nativePointer, channelID)

    /**
     * Replaces any earlier listener, and passing null detaches it.
     */
    fun setFetchEventListCallback(playbackCallback: PlaybackListener?) {
        this.callback = playbackCallback
    }

}
