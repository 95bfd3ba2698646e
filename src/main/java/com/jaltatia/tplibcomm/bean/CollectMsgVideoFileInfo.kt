/*
 * Video type and start time are required; end time, client and event types may be null.
 */
package com.jaltatia.tplibcomm.bean

data class CollectMsgVideoFileInfo (
    val videoType: Int,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val clientId: Int? = null,
    val eventType: List<String>? = null
)
