/*
 * Wraps one nullable schedule string, null when not supplied.
 */
package com.jaltatia.tplibcomm.bean

data class DoorBellRingSchedule(
    val schedule: String? = null
)
