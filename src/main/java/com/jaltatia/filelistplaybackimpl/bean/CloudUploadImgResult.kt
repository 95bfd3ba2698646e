package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * These JSON keys are camelCase, unlike the snake_case keys in the other beans.
 */
data class CloudUploadImgResult(
    @field:JsonKeyName("temporaryPicUrl") val tmpPicUrl: String? = null,
    @field:JsonKeyName("secretKeyId") val secretKeyId: String? = null,
    @field:JsonKeyName("pictureId") val picId: String? = null
)
