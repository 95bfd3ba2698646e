/*
 * Plain value holder for a device channel, a timestamp and optional extra content.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CollectVideoReq(
    val deviceId: String,
    val channelId: Int,
    val timestamp: Long,
    val extraContent: String?
)
