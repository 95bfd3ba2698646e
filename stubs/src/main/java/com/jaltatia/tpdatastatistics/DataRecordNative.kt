// Stand-in for the native library libtpdatastatistics behind DataRecordUtils: no build of it can be
// had, and its upload server is the vendor's. Its former external functions call this object, which
// keeps the events in memory (the library's local cache) and drops them on flush, as no upload
// server is here.
package com.jaltatia.tpdatastatistics

import com.jaltatia.tpdatastatistics.bean.TPSourceInfo
import com.jaltatia.tpdatastatistics.interface_.CrashUploadCallback

internal object DataRecordNative {
    /** One recorded event: its id, path or track id, and parameters. */
    data class Event(val eventId: String, val path: String, val params: Map<String, String?>)

    private var nextTrackId = 0
    private val openTracks = HashMap<Int, String>()
    private var networkType = 0
    private var supportType = 0
    private var userName = ""
    val events = ArrayList<Event>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun startWithParamsNative(
        sourceInfo: TPSourceInfo, uvi: String, appDataPath: String, crashFilePath: String, env: Int,
        enableEventUpload: Boolean, accessKey: String, secret: String, disabledEnids: Set<String>?,
        callback: CrashUploadCallback?
    ) = Unit

    @Synchronized
    fun commonTrackEventNative(eventId: String, path: String, params: Map<String, String>?, paramsType: Int) {
        events.add(Event(eventId, path, params.orEmpty()))
    }

    fun trackPageShowNative(eventId: String, path: String, params: Map<String, String>?) =
        commonTrackEventNative(eventId, path, params, 0)

    fun updateUserNameNative(userName: String) {
        this.userName = userName
    }

    /** A new track id (never 0, which callers read as "not started"). */
    @Synchronized
    fun beginTrackEventNative(eventId: String): Int {
        nextTrackId = if (nextTrackId == Int.MAX_VALUE) 1 else nextTrackId + 1
        openTracks[nextTrackId] = eventId
        return nextTrackId
    }

    @Synchronized
    fun trackEventPhaseNative(
        phaseFlag: Int, concludeFlag: Int, errorCode: String?, userClick: Long, cacheHit: Int,
        sourceIP: String?, params: Map<String, String?>?
    ) {
        events.add(Event(errorCode.orEmpty(), "phase$phaseFlag", params.orEmpty()))
    }

    @Synchronized
    fun cancelTrackEventsNative(eventId: Int) {
        openTracks.remove(eventId)
    }

    /** Closes the track and records it with its kind and time; an unknown track is ignored. */
    @Synchronized
    fun endTrackEventNative(trackId: Int, kind: Int, params: Map<String, String>?, trackTime: Long) {
        val eventId = openTracks.remove(trackId) ?: return
        events.add(Event(eventId, "", params.orEmpty() + mapOf("kind" to kind.toString(), "time" to trackTime.toString())))
    }

    @Synchronized
    fun flushCacheNative() {
        events.clear()
    }

    fun setNetworkTypeNative(type: Int) {
        networkType = type
    }

    fun setSupportTypeNative(type: Int) {
        supportType = type
    }
}
