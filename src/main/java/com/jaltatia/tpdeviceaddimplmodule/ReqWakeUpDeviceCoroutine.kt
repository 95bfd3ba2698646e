/*
 * Asks DevAddContext to wake a device by MAC using the local IP address, then reports on the Main
 * dispatcher: progress -15 when no local IP is available, otherwise the wake-up result code
 * through onError.
 */
package com.jaltatia.tpdeviceaddimplmodule

import app.deviceadd.StateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun reqWakeUpDeviceCoroutine(mac: String, callback: StateCallback) {
    MethodTrace.enter(4723)
    val localIpAddress: String? = DevAddContext.getIpAddress()
    if (localIpAddress == null) {
        withContext(Dispatchers.Main) {
            MethodTrace.enter(4628)
            callback.onProgress(-15)
            MethodTrace.exit(4628)
        }
        MethodTrace.exit(4723)
        return
    }
    // This request runs on the caller's dispatcher, because only the two callback blocks switch to
    // Main.
    val wakeupErrorCode = DevAddContext.reqWakeUpDevice(mac, localIpAddress)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(4640)
        callback.onError(wakeupErrorCode)
        MethodTrace.exit(4640)
    }
    MethodTrace.exit(4723)
}
