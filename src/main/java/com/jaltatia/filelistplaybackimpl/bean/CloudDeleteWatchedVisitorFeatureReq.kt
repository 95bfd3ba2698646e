/*
 * A request carrying a device id, a channel number and a list of FacePictureInfo entries, all
 * non-null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The property facePicInfo is written under the JSON key facePictureInfo, so the annotation, not
 * the property name, fixes the wire field.
 */
data class CloudDeleteWatchedVisitorFeatureReq(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("channelId")
    val channelId: Int,
    @SerializedName("facePictureInfo")
    val facePicInfo: ArrayList<FacePictureInfo>
)
