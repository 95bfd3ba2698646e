/*
 * Checks whether the current time falls within a yyyyMMdd date range, parsing both dates in the
 * time zone of the calendar from TPTimeUtils.getCalendarInGMT8.
 */
package com.jaltatia.ipc.bean

import com.jaltatia.util.TPTimeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private const val DAY_MILLI = 86400000

fun isUsing(startDate: String, endDate: String): Boolean {
    val calendar: Calendar = TPTimeUtils.getCalendarInGMT8()
    val nowDate: Date = calendar.time
    val nowMilli: Long = nowDate.time
    val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).apply { timeZone = calendar.timeZone }
    val start: Long = format.parse(startDate).time
    // Adding one day sets the end at the midnight after endDate, so the last day counts in full.
    val end: Long = format.parse(endDate).time + DAY_MILLI
    return start <= nowMilli && end > nowMilli
}
