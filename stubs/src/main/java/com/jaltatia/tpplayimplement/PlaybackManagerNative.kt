// Stand-in for the native library libTPPlayImplement behind PlaybackManager (its `external` functions now call
// this object): no build of it can be had. The library searches a camera's (or the cloud's) recordings of a day.
// Here a device's SD card recordings are its "playback" module's "sd_recordings" table in the devices' stand-in
// (stubs/cloud/cloud.json, reached through DeviceLink with the credentials the device store holds): each
// {"type", "start", "end"}, times of day ("HH:mm:ss") on the device's current day (its clock and time zone are
// the app's) or dates and times ("yyyy-MM-dd HH:mm:ss"). A calendar inquiry keeps the asked range's recordings
// (hasEventsOnDate reads them) and answers 0, or the device's code (EC_NET_ERROR offline, its own code for a wrong
// password); a search keeps the day's recordings from the asked time and reports the search's end to the manager
// (searchVideoCallback: status 2 and 0 or the device's code), which reads them as (type, start, end) triples of the
// asked types. A manager set to an event list's search mode (setEventSearchMode) only lists; any other plans a
// player's playback, and its search's end, with 0, also reports the play from the asked time (playCallback: operation
// 1) over the found recordings' span (getPlaybackTime: the asked time alone where none was found). Each handle keeps
// what it was given: its manager, device, channel, terminal id, playback version, search mode and day. No cloud
// storage search is here.
package com.jaltatia.tpplayimplement

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import stubs.device.DeviceLink
import stubs.device.StandInDevices
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@Suppress("UNUSED_PARAMETER")
internal object PlaybackManagerNative {
    class Handle(
        val manager: PlaybackManager?, val deviceId: String, val channel: Int, val terminalId: String, val version: Int
    ) {
        var searchMode: Int? = null
        var date = 0L
        var channels = IntArray(0)
        /** The last calendar inquiry's recordings, and the last search's: (type, start, end) in seconds. */
        var calendar: List<LongArray> = emptyList()
        var found: List<LongArray> = emptyList()
    }

    private val next = AtomicLong(1)
    val handles = ConcurrentHashMap<Long, Handle>()

    /** The list's type filter bits by event type (timing 1, motion 2 for any other type, human 4 ...). */
    private val TYPE_FLAGS = mapOf(1 to 1, 21 to 4, 26 to 4, 27 to 8, 144 to 16, 148 to 32, 173 to 128, 176 to 256)

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun constructNative(manager: PlaybackManager?, deviceId: String, channel: Int, terminalId: String, version: Int): Long =
        next.getAndIncrement().also { handles[it] = Handle(manager, deviceId, channel, terminalId, version) }

    fun deInit(nativePointer: Long) { handles.remove(nativePointer) }

    fun inquireCalendarNative(nativePointer: Long, startTime: Long, endTime: Long, channels: IntArray): Int {
        val handle = handles[nativePointer] ?: return TPNetworkContext.EC_NET_ERROR
        val (code, recordings) = recordings(handle.deviceId)
        if (code == 0) handle.calendar = recordings.filter { it[2] > startTime && it[1] <= endTime }
        return code
    }

    fun hasEventsOnDateNative(nativePointer: Long, time: Long): Boolean =
        handles[nativePointer]?.calendar?.any { it[2] > time && it[1] < time + DAY } == true

    fun setEventSearchModeNative(nativePointer: Long, mode: Int) { handles[nativePointer]?.searchMode = mode }

    fun cancelFetchEventNative(nativePointer: Long) = Unit

    fun fetchEventListNative(nativePointer: Long, date: Long, channels: IntArray, isSearchCloud: Boolean) {
        changePlaybackDateNative(nativePointer, date, channels)
        val handle = handles[nativePointer] ?: return
        val (code, recordings) = recordings(handle.deviceId)
        handle.found = recordings.filter { it[2] > date && it[1] < date + DAY }
        handle.manager?.searchVideoCallback(2, code, date)
        if (code == 0 && handle.searchMode == null) handle.manager?.playCallback(1, date, date)
    }

    fun changePlaybackDateNative(nativePointer: Long, date: Long, channels: IntArray) {
        handles[nativePointer]?.let { it.date = date; it.channels = channels }
    }

    fun getClientIDNative(nativePointer: Long): String? = handles[nativePointer]?.terminalId

    fun getEventTypesNative(nativePointer: Long, channel: Int): PlaybackEventTypeList? = null

    fun getEventListNative(nativePointer: Long, startIndex: Int, num: Int, objectIds: List<TPObjectId>?):
        MutableList<PlaybackSearchVideoItemInfo>? =
        handles[nativePointer]?.found?.mapTo(mutableListOf()) { PlaybackSearchVideoItemInfo(it[0].toInt(), it[1], it[2]) }

    /** The last search's recordings of the asked types ([typeFlags]), as (type, start, end) triples. */
    fun getEventListNativeArray(nativePointer: Long, typeFlags: Int, channel: Int, objectIds: List<TPObjectId>?): LongArray? =
        handles[nativePointer]?.found?.filter { (TYPE_FLAGS[it[0].toInt()] ?: 2) and typeFlags != 0 }
            ?.flatMap { it.asList() }?.toLongArray()

    fun getPlaybackVersionNative(nativePointer: Long): Int = handles[nativePointer]?.version ?: 0

    /** The last search's first start and last end (a player's manager: the asked time twice where it found none). */
    fun getPlaybackTimeNative(nativePointer: Long, channel: Int): LongArray? = handles[nativePointer]?.let { h ->
        h.found.takeIf { it.isNotEmpty() }?.let { f -> longArrayOf(f.minOf { it[1] }, f.maxOf { it[2] }) }
            ?: longArrayOf(h.date, h.date).takeIf { h.searchMode == null }
    }

    fun getLatestEventNative(nativePointer: Long, channelID: Int, eventType: Int): PlaybackSearchVideoItemInfo? = null

    fun getPlaybackEventNumNative(nativePointer: Long, channelID: Int): Int = handles[nativePointer]?.found?.size ?: 0

    /** The event cache's settings (on, most devices, most days) that PlaybackOptimizeConfigManager gives. */
    @Volatile var eventCache: Triple<Boolean, Int, Int>? = null

    fun configureEventCacheNative(enabled: Boolean, maxDevices: Int, maxDays: Int) {
        eventCache = Triple(enabled, maxDevices, maxDays)
    }

    private const val DAY = 86400L

    private val RECORDINGS_REQUEST: JsonObject =
        JsonParser.parseString("""{"method":"get","playback":{"table":["sd_recordings"]}}""").asJsonObject

    /** The device's answer code and its SD card recordings: (type, start, end) in seconds. */
    fun recordings(deviceId: String): Pair<Int, List<LongArray>> {
        val held = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(deviceId, -1, 0)
        val answer = DeviceLink.request(deviceId, 0, held.userName, held.password, RECORDINGS_REQUEST.deepCopy())
        val code = answer.get("error_code").asInt
        if (code != 0) return code to emptyList()
        return 0 to answer.getAsJsonObject("playback").getAsJsonArray("sd_recordings").map { e ->
            val r = e.asJsonObject
            longArrayOf(r.get("type").asLong, StandInDevices.at(r.get("start").asString), StandInDevices.at(r.get("end").asString))
        }
    }
}
