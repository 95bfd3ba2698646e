/*
 * Starts or stops a PTZ tour, using the NVR START or STOP operation for NVR devices and
 * operateTour for others. Only a successful stop with setPark goes on to switch parking off, and
 * then that second call's code is what onResult receives on the Main dispatcher.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpplayexport.bean.protocolbean.NVRChannelPTZTourOptType
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun enablePtzTourCoroutine(cloudDeviceId: String, channelId: Int, listType: Int, impl: DeviceInfoServiceForPlayImpl, enable: Boolean, setPark: Boolean, parkTime: Int, onResult: ((Int) -> Unit)) {
    MethodTrace.enter(39541)
    val device = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(cloudDeviceId, channelId, listType)
    val result = IntRef()
    result.element = if (device.isNVR()) {
        impl.optNvrChannelPtzTour(cloudDeviceId, channelId, listType, if (enable) NVRChannelPTZTourOptType.START else NVRChannelPTZTourOptType.STOP)
    } else {
        impl.operateTour(cloudDeviceId, channelId, listType, enable)
    }
    // Any failure, a false setPark or a true enable reports the first call's code; for example,
    // enable false with setPark true and result 0 takes the else branch.
    if (result.element != 0 || (!setPark) || enable) {
        withContext(Dispatchers.Main) {
            enablePtzTourResultCoroutine(onResult, result)
        }
    } else {
        result.element = if (device.isNVR()) {
            impl.setNvrChannelParkConfigForTour(cloudDeviceId, channelId, listType, false, parkTime)
        } else {
            impl.setParkConfigForTour(cloudDeviceId, channelId, listType, false, null)
        }
        withContext(Dispatchers.Main) {
            enablePtzTourStartResultCoroutine(onResult, result.element)
        }
    }
    MethodTrace.exit(39541)
}
