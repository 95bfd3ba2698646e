/*
 * Builds a request whose sensor field maps numbered notify-time slots to per-weekday time ranges.
 * The secondary constructor builds that map from an interval type, a slot count and a list of
 * intervals, using getNotifyTimeMap. Each start and end time is formatted by getReqTimeString, and
 * weekdays are matched through weekDaysMap.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DevAlarmNotifyTimeReqBean(val method: String, var sensor: Map<String, Map<String, String>>? = null) {

    constructor(method: String, intervalType: Int, subIntervalNum: Int, intervalBeanList: ArrayList<IntervalBean>) : this(method) {
        MethodTrace.enter(45338)
        sensor = getNotifyTimeMap(intervalType, subIntervalNum, intervalBeanList)
        MethodTrace.exit(45338)
    }

    private fun getNotifyTimeMap(
        alarmType: Int,
        detectTimeNum: Int,
        timeRangeList: ArrayList<IntervalBean>
    ): Map<String, Map<String, String>> {
        MethodTrace.enter(45410)
        // Type 3 gives keys such as alarm_notify_time_1, type 2 connection_notify_time_1, and any
        // other type gives the bare number.
        val timePrefix = when (alarmType) {
            3 -> "alarm_notify_time_"
            2 -> "connection_notify_time_"
            else -> ""
        }
        val sensorMap: MutableMap<String, Map<String, String>> = LinkedHashMap()
        timeRangeList.forEachIndexed { index, rangeBean ->
            val startTime = getReqTimeString(rangeBean.startTime)
            val endTime = getReqTimeString(rangeBean.endTime)
            val repeatDays = rangeBean.repeatedDay ?: emptyList()
            val timeRange = "$startTime-$endTime"
            val weekDaysOfRange: MutableMap<String, String> = LinkedHashMap()
            for (entry in weekDaysMap.entries) {
                // A day gets the range only if its number is in repeatedDay, so 8:00 to 17:30 on
                // days 1 and 5 sets monday and friday to 0800-1730 and leaves the other days
                // empty.
                weekDaysOfRange[entry.key] = if (repeatDays.contains(entry.value)) timeRange else ""
            }
            sensorMap["${timePrefix}${index + 1}"] = weekDaysOfRange
        }
        // Longer lists are kept whole, while one interval with a count of 3 gets slots 2 and 3
        // added, both sharing one template map.
        if (timeRangeList.size < detectTimeNum) {
            // Pad the remaining slots up to detectTimeNum with empty week days
            val weekDaysTemplate: MutableMap<String, String> = LinkedHashMap()
            for (entry in weekDaysMap.entries) {
                weekDaysTemplate[entry.key] = ""
            }
            for (index in timeRangeList.size until detectTimeNum) {
                sensorMap["${timePrefix}${index + 1}"] = weekDaysTemplate
            }
        }
        MethodTrace.exit(45410)
        return sensorMap
    }

    private fun getReqTimeString(timeStr: String?): String {
        MethodTrace.enter(45299)
        // Each colon-separated part is zero-padded to two digits and joined, so 8:5 becomes 0805.
        val time = if (timeStr == null) "" else timeStr.split(":").joinToString(separator = "", transform = {
            MethodTrace.enter(45275)
            val formatNum = String.format("%02d", it.toIntOrNull())
            MethodTrace.exit(45275)
            formatNum
        })
        MethodTrace.exit(45299)
        return time
    }

    companion object {
        /**
         * The insertion order is kept, so each output map lists the days from monday to sunday.
         */
        val weekDaysMap = mapOf(
            "monday" to 1, // 1 为周一
            "tuesday" to 2,
            "wednesday" to 3,
            "thursday" to 4,
            "friday" to 5,
            "saturday" to 6,
            "sunday" to 7
        )
    }
}
