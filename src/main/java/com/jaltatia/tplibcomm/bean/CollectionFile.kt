/*
 * Describes one collected file as an immutable data class in which every field is nullable, so
 * callers must handle any value being absent.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

data class CollectionFile(
    val fileId: Long?,
    val fileStatus: Int?,
    val fileType: Int?,
    val startTimestamp: Long?,
    val fileSize: String?,
    val duration: Int?,
    val baseUrl: String?,
    val imageUrl: String?,
    val encryptionKey: String?,
    val deviceId: String?,
    val channelId: Int?,
    val extraContent: String?,
    val metaMap: Map<String, String>?,
    val collectedTime: Long?,
    val tags: ArrayList<Long>?
)
