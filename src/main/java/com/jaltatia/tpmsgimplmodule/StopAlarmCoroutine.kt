/*
 * Sends a ReqStopAlarm to one device channel and passes the resulting DevResponse to a
 * DevResponseCallback on the main thread.
 */
package com.jaltatia.tpmsgimplmodule

import app.channel.DevResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpmsgimplmodule.bean.ReqStopAlarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StopAlarmCoroutine(
    private val deviceId: String,
    private val channelId: Int,
    private val alarm: ReqStopAlarm,
    private val notifier: DevResponseCallback
    ) {
    suspend fun run() {
        val response: DevResponse =
            TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                -1,
                channelId,
                alarm,
                false
            )
        // The response is forwarded whatever its error code, so the notifier must check it.
        withContext(Dispatchers.Main) { notifier.onResponse(response) }
    }
}
