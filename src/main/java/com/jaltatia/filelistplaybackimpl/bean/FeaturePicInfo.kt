/*
 * Gson fields for one face picture; picUrl is read from facePicUrl and is the only field declared
 * non-null without a default.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FeaturePicInfo(
    @SerializedName("visitorId")
    val visitorId: String? = null,
    @SerializedName("pictureId")
    val pictureId: String? = null,
    @SerializedName("facePicUrl")
    val picUrl: String,
    @SerializedName("secretKeyId")
    val secretKeyId: String? = null
)
