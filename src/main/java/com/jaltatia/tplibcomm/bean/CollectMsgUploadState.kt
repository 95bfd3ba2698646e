/*
 * Pairs a required upload status code with its nullable target location.
 */
package com.jaltatia.tplibcomm.bean

data class CollectMsgUploadState(
    val uploadStatus: Int,
    val presignedUrl: String?,
    val bucketName: String?,
    val objectName: String?
)
