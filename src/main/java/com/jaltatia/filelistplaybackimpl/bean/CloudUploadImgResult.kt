/*
 * Upload result fields. Two Kotlin names differ from their JSON keys: tmpPicUrl reads
 * temporaryPicUrl and picId reads pictureId.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class CloudUploadImgResult(
    @field:SerializedName("temporaryPicUrl") val tmpPicUrl: String? = null,
    @field:SerializedName("secretKeyId") val secretKeyId: String? = null,
    @field:SerializedName("pictureId") val picId: String? = null
)
