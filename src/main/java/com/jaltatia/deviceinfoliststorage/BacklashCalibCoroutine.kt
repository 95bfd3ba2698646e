/*
 * Sends a backlash-calibration start or stop command to one device channel and passes the
 * request's error code to the callback. invokeSuspend builds the request, awaits sendRequest, then
 * switches to Dispatchers.Main so the callback runs on the main thread.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpplayexport.bean.protocolbean.BacklashCalib
import com.jaltatia.tpplayexport.bean.protocolbean.BacklashCalibAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class BacklashCalibCoroutine internal constructor(
    private val start: Boolean,
    private val deviceId: String,
    private val channel: Int,
    private val subId: Int,
    private val callback: (Int) -> Unit
) {
    suspend fun invokeSuspend(): Unit {
        MethodTrace.enter(40811)
        val map = hashMapOf("backlash_calib" to BacklashCalibAction(if (start) "start" else "stop"))
        val calib = BacklashCalib(map)
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channel,
            subId,
            calib,
            false
        )
        // Only response.error reaches the callback, and the response data is not read.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(40755)
            callback(response.error)
            MethodTrace.exit(40755)
        }
        MethodTrace.exit(40811)
    }
}
