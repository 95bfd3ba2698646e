/*
 * Status, file id, upload location and encryption parameters for a collect result; all fields are
 * nullable.
 */
package com.jaltatia.tplibcomm.bean

data class CollectMsgResult(
    val collectStatus: Int?,
    val fileId: Long?,
    val presignedUrl: String?,
    val bucketName: String?,
    val objectName: String?,
    val taskTime: Long?,
    val encryptParam: CollectMsgUploadEncryptParam?,
)
