/*
 * Gson serializes this request for one device's channel; its init block only records trace entry
 * and exit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class CloudGetWatchedVisitorListReq(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("channelId")
    val channelId: Int
) {
    init {
        MethodTrace.enter(27903)
        MethodTrace.exit(27903)
    }
}
