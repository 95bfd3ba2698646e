/*
 * Request body for changing a watched visitor's cover picture on a device channel; it carries both
 * the new and the old picture ids.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * The JSON keys differ from the property names: visitorId goes out as watchedVisitorId, newCoverId
 * as pictureId, and oldCoverId as oldPictureId.
 */
data class CloudSetWatchedVisitorCoverReq(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("channelId") val channelId: Int,
    @SerializedName("watchedVisitorId") val visitorId: String,
    @SerializedName("pictureId") val newCoverId: String,
    @SerializedName("oldPictureId") val oldCoverId: String
) {
    init {
        MethodTrace.enter(28490)
        MethodTrace.exit(28490)
    }
}
