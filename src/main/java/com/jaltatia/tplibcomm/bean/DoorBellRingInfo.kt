/*
 * Ring enabled flag, volume, type and id, all defaulting to null.
 */
package com.jaltatia.tplibcomm.bean

data class DoorBellRingInfo(
    val enabled: String? = null,
    val volume: Int? = null,
    val type: Int? = null,
    val id: Int? = null
)
