/*
 * Immutable request value that names one cloud video by device id, channel and timestamp.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class DeleteCollectionOfCloudVideoReq(
    val deviceId: String,
    val channelId: Int,
    val timestamp: Long
)
