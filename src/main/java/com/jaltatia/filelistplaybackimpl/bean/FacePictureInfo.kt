package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Property names differ from the JSON keys, for example featureId reads "pictureId"; renaming a
 * key breaks parsing.
 */
data class FacePictureInfo(
    @JsonKeyName("watchedVisitorId")
    val followedId: String? = null,
    @JsonKeyName("pictureId")
    val featureId: String? = null,
    @JsonKeyName("facePicUrl")
    val facePicUrl: String? = null,
    @JsonKeyName("secretKeyId")
    val secretKeyId: String? = null,
    @JsonKeyName("errorCode")
    val errorCode: Int? = null
)
