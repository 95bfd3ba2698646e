package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null rather than
 * failing to parse.
 */
data class FaceInfo(
    @JsonKeyName("pictureId") val picId: String? = null,
    @JsonKeyName("facePicUrl") val faceUrl: String? = null,
    @JsonKeyName("secretKeyId") val secretKeyId: String? = null,
    @JsonKeyName("relatedVisitorId") val relatedVisitorId: String? = null,
    @JsonKeyName("isCover") val isCover: Boolean? = null
)
