/*
 * Groups one video upload's device, channel, time range, duration, client, event types and source.
 */
package com.jaltatia.tplibcomm.bean

/**
 * Only extraContent may be null, and eventType keeps the caller's mutable list without copying it.
 */
data class UploadVideoBean(val deviceId: String,//设备id
                           val channelId: Int,
                           val startTimestamp: Long,
                           val endTimestamp: Long,
                           val videoDuration: Long,
                           val extraContent: String?,
                           val clientId: Int,
                           val eventType: MutableList<String>,
                           val source: Int)
