package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Request body for replacing a watched visitor's cover picture; property names differ from the
 * serialized keys given in each annotation.
 */
data class CloudSetWatchedVisitorCoverReq(
    @c_2("deviceId") val deviceId: String,
    @c_2("channelId") val channelId: Int,
    @c_2("watchedVisitorId") val visitorId: String,
    @c_2("pictureId") val newCoverId: String,
    @c_2("oldPictureId") val oldCoverId: String
) {
    init {
        MethodTrace.enter(28490)
        MethodTrace.exit(28490)
    }
}
