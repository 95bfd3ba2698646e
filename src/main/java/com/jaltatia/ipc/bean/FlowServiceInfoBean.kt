package com.jaltatia.ipc.bean

import com.jaltatia.ipc.util.IPCUtils

import java.util.Calendar
import java.util.Date

private const val DAY_MILLI = 86400000

fun isUsing(startDate: String, endDate: String): Boolean {
    // The current time comes from a GMT+8 calendar, the same one used for the plan dates.
    val calendar: Calendar = IPCUtils.getCalendarInGMT8()
    val nowDate: Date = calendar.time
    val nowMilli: Long = nowDate.time
    val start: Long = IPCUtils.getSimpleDateFormat("yyyyMMdd").parse(startDate).time
    // Adding one day makes the end date inclusive through its last millisecond.
    val end: Long = IPCUtils.getSimpleDateFormat("yyyyMMdd").parse(endDate).time + DAY_MILLI
    return start <= nowMilli && end > nowMilli
}
