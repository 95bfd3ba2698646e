/*
 * Holds the same three non-null fields as the cloud video request, here for a pet highlight.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class DeleteCollectionOfPetHighlightReq(
    val deviceId: String,
    val channelId: Int,
    val timestamp: Long
)
