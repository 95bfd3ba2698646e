/*
 * Carries an upload's identifier, optional group and presigned URL response together.
 */
package com.jaltatia.tplibcomm.bean

data class AudioUploadBean(
    val uuid: String,
    val groupId: String?,
    val presignedUrlResp: PresignedUrlResp
)
