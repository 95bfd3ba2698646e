package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * One period of a record or alarm plan: the record type on one day of the week (dayIndex), from
 * startTime to endTime in minutes from midnight.
 */
data class RecordPlanBean(
    val recordType: Int,
    val dayIndex: Int,
    val startTime: Int,
    val endTime: Int
)
