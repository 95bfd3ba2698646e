/*
 * Holds one face picture record parsed by Gson. @SerializedName maps JSON keys such as pictureId
 * and facePicUrl onto differently named properties, and every field defaults to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FaceInfo(
    @SerializedName("pictureId") val picId: String? = null,
    @SerializedName("facePicUrl") val faceUrl: String? = null,
    @SerializedName("secretKeyId") val secretKeyId: String? = null,
    @SerializedName("relatedVisitorId") val relatedVisitorId: String? = null,
    @SerializedName("isCover") val isCover: Boolean? = null
)
