package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only picUrl has no default and cannot be null, so every picture entry needs "facePicUrl".
 */
data class FeaturePicInfo(
    @c_2("visitorId")
    val visitorId: String? = null,
    @c_2("pictureId")
    val pictureId: String? = null,
    @c_2("facePicUrl")
    val picUrl: String,
    @c_2("secretKeyId")
    val secretKeyId: String? = null
)
