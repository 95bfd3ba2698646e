/*
 * Gson-mapped face picture record. The JSON key watchedVisitorId fills followedId and pictureId
 * fills featureId, so renaming these properties does not change the wire format.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FacePictureInfo(
    @SerializedName("watchedVisitorId")
    val followedId: String? = null,
    @SerializedName("pictureId")
    val featureId: String? = null,
    @SerializedName("facePicUrl")
    val facePicUrl: String? = null,
    @SerializedName("secretKeyId")
    val secretKeyId: String? = null,
    @SerializedName("errorCode")
    val errorCode: Int? = null
)
