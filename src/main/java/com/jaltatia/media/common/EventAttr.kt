package com.jaltatia.media.common

/**
 * Event Attribute
 */
data class EventAttr(
    val timestamp: Long = 0L,
    val eventNum: Int = 0,
    val eventTypes: IntArray = intArrayOf(),
    val strSnapshotUrl: String = "",
    val strBackgroundUrl: String = "",
    val msgIDList: ArrayList<String> = ArrayList()
)
