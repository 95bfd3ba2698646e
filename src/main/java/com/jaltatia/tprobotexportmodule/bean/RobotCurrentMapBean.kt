/*
 * Snapshot of a device's maps: the current map ID, the count, and per-map names, update times and
 * UUIDs keyed by map ID.
 */
package com.jaltatia.tprobotexportmodule.bean

import com.jaltatia.text.string.toLongSafe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tracelog.MethodTrace

data class RobotCurrentMapBean(
    var mapID: Int = -3,
    var mapNum: Int = 0,
    var allMapID: ArrayList<Int> = ArrayList(),
    var allMapName: Map<Int, String> = emptyMap(),
    var allUpdateTime: Map<Int, String> = emptyMap(),
    var allMapUUID: Map<Int, String> = emptyMap()
) {
    init {
        MethodTrace.enter(40097)
        MethodTrace.exit(40097)
    }

    companion object {
        const val TIME_FORMAT = "yyyy-MM-dd HH:mm"
        const val MILLISECONDS = 1000
    }

    /**
     * This reads time as epoch seconds, so "60" becomes 60000 ms, and formats it in the default
     * zone.
     */
    fun formatTime(time: String): String {
        MethodTrace.enter(40159)
        val date = Date(time.toLongSafe() * MILLISECONDS)
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val formatTime = SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(date)
        MethodTrace.exit(40159)
        return formatTime
    }

    fun getMapUUID(id: Int) :String{
        MethodTrace.enter(40163)
        var result:String=""
        // An ID missing from allMapUUID yields an empty string rather than null.
        result = allMapUUID[id] ?: ""
        MethodTrace.exit(40163)
        return result
    }
}
