/*
 * Immutable record of one collection file, holding its ids, status, type, start time, size,
 * duration, URLs and key.
 */
package com.jaltatia.filelistplaybackimpl.bean

/**
 * Only deviceId, channelId, extraContent and metaMap may be null, and fileSize is kept as a
 * String.
 */
data class CollectionFile(
    val fileId: Long,
    val fileStatus: Int,
    val fileType: Int,
    val startTimestamp: Long,
    val fileSize: String,
    val duration: Int,
    val baseUrl: String,
    val imageUrl: String,
    val encryptionKey: String,
    val deviceId: String?,
    val channelId: Int?,
    val extraContent: String?,
    val metaMap: Map<String, String>?,
)
