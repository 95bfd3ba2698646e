/*
 * Carries an upload's presigned URL, bucket, object name and optional encryption settings, all
 * nullable.
 */
package com.jaltatia.tplibcomm.bean

data class CollectMsgUploadParam(
    val fileId: Long?,
    val presignedUrl: String?,
    val bucketName: String?,
    val objectName: String?,
    val taskTime: Long?,
    val encryptParam: CollectMsgUploadEncryptParam?
)
