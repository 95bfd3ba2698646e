// Stand-in for the native library libTPPlayImplement behind PlaybackManager (its `external` functions now call
// this object): no build of it can be had. The library searches a camera's (or the cloud's) recordings of a day;
// no camera or cloud storage is here, so a calendar inquiry answers EC_NET_ERROR, a search finds nothing (no event
// list or count arrives), and each handle keeps only what it was given: its device, channel, terminal id, playback
// version, search mode and day.
package com.jaltatia.tpplayimplement

import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@Suppress("UNUSED_PARAMETER")
internal object PlaybackManagerNative {
    class Handle(val deviceId: String, val channel: Int, val terminalId: String, val version: Int) {
        var searchMode = 0
        var date = 0L
        var channels = IntArray(0)
    }

    private val next = AtomicLong(1)
    val handles = ConcurrentHashMap<Long, Handle>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun constructNative(deviceId: String, channel: Int, terminalId: String, version: Int): Long =
        next.getAndIncrement().also { handles[it] = Handle(deviceId, channel, terminalId, version) }

    fun deInit(nativePointer: Long) { handles.remove(nativePointer) }

    fun inquireCalendarNative(nativePointer: Long, startTime: Long, endTime: Long, channels: IntArray): Int =
        TPNetworkContext.EC_NET_ERROR

    fun hasEventsOnDateNative(nativePointer: Long, time: Long): Boolean = false

    fun setEventSearchModeNative(nativePointer: Long, mode: Int) { handles[nativePointer]?.searchMode = mode }

    fun cancelFetchEventNative(nativePointer: Long) = Unit

    fun fetchEventListNative(nativePointer: Long, date: Long, channels: IntArray, isSearchCloud: Boolean) =
        changePlaybackDateNative(nativePointer, date, channels)

    fun changePlaybackDateNative(nativePointer: Long, date: Long, channels: IntArray) {
        handles[nativePointer]?.let { it.date = date; it.channels = channels }
    }

    fun getClientIDNative(nativePointer: Long): String? = handles[nativePointer]?.terminalId

    fun getEventTypesNative(nativePointer: Long, channel: Int): PlaybackEventTypeList? = null

    fun getEventListNative(nativePointer: Long, startIndex: Int, num: Int, objectIds: List<TPObjectId>?):
        MutableList<PlaybackSearchVideoItemInfo>? = mutableListOf()

    fun getEventListNativeArray(nativePointer: Long, startIndex: Int, num: Int, objectIds: List<TPObjectId>?): LongArray? =
        LongArray(0)

    fun getPlaybackVersionNative(nativePointer: Long): Int = handles[nativePointer]?.version ?: 0

    fun getPlaybackTimeNative(nativePointer: Long, channel: Int): LongArray? = null

    fun getLatestEventNative(nativePointer: Long, channelID: Int, eventType: Int): PlaybackSearchVideoItemInfo? = null

    fun getPlaybackEventNumNative(nativePointer: Long, channelID: Int): Int = 0

    /** The event cache's settings (on, most devices, most days) that PlaybackOptimizeConfigManager gives. */
    @Volatile var eventCache: Triple<Boolean, Int, Int>? = null

    fun configureEventCacheNative(enabled: Boolean, maxDevices: Int, maxDays: Int) {
        eventCache = Triple(enabled, maxDevices, maxDays)
    }
}
