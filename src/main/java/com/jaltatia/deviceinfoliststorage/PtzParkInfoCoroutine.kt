/*
 * Writes a tour park setting for one channel and hands the resulting error code to the callback on
 * the main dispatcher. The device bean looked up for deviceId and channel decides whether the NVR
 * or the non-NVR write on impl is used.
 */
package com.jaltatia.deviceinfoliststorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PtzParkInfoCoroutine internal constructor(
    private val deviceId: String,
    private val channel: Int,
    private val impl: DeviceInfoServiceForPlayImpl,
    private val index: Int,
    private val enabled: Boolean,
    private val parkValue: Int,
    private val callback: (Int) -> Unit
) {
    suspend fun invokeSuspend(): Unit {
        MethodTrace.enter(40896)
        val device = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(deviceId, -1, channel)
        // Both branches pass the same five arguments in the same order, so only the target method
        // differs, and its Int result is used as the error.
        val error = if (device.isNVR()) {
            impl.setNvrChannelParkConfigForTour(
                deviceId,
                index,
                channel,
                enabled,
                parkValue
            )
        } else {
            impl.setParkConfigForTour(
                deviceId,
                index,
                channel,
                enabled,
                parkValue
            )
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(40843)
            callback(error)
            MethodTrace.exit(40843)
        }
        MethodTrace.exit(40896)
    }
}
