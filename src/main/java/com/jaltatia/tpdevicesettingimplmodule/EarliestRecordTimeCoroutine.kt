/*
 * Fetches the earliest playback recording timestamp for a device channel, parses it, and hands it
 * to a result callback with the request's error code, switching to the main dispatcher only for
 * that callback.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlaybackEarlyTimeStampGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqPlaybackEarlyTimeStampBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespPlaybackEarlyTimeStampBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun EarliestRecordTimeCoroutine(deviceID: String, channelID: Int, callback: ResultCallback<Long>) {
    MethodTrace.enter(6217)
    // The request bean is built with the literal string "null", not a Kotlin null.
    val userEarlyRequest = PlaybackEarlyTimeStampGet(ReqPlaybackEarlyTimeStampBean("null"))
    val earlyTimeResponse = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channelID, userEarlyRequest)
    if (earlyTimeResponse.error == 0) {
        TPGson.fromJson(earlyTimeResponse.data, RespPlaybackEarlyTimeStampBean::class.java)
    } else {
        null
    }.let { respPlaybackEarlyTimeStampBean ->
        withContext(Dispatchers.Main) {
            // A failed request, a missing start time, or text that does not parse as a Long all
            // give null here, and the message is always empty.
            callback.callback(earlyTimeResponse.error, respPlaybackEarlyTimeStampBean?.startTime?.let { _it -> _it.toLongOrNull() }, "")
        }
    }
    MethodTrace.exit(6217)
}
