/*
 * Bundles nullable key and encryption settings, with extra parameters, for an upload.
 */
package com.jaltatia.tplibcomm.bean

data class CollectMsgUploadEncryptParam(
    val secretKeyId: String?,
    val encryptKey: String?,
    val duration: Int?,
    val type: Int?,
    val extraParams: CollectionMsgExtraParams?
)
