/*
 * Creates a PTZ tour on a device, then configures and starts it. At every step, device.isNVR()
 * picks either the NVR channel call or the direct-device call. The steps run in this order: add
 * the tour, write its spots or detail, optionally write the park settings, then start or operate
 * the tour. After the first step, any nonzero code ends the chain, and the code of the last step
 * run goes to onResult on the Main dispatcher.
 */
package com.jaltatia.deviceinfoliststorage

import app.devicehelper.plusOneClamped
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.protocolbean.NVRChannelPTZTourOptType
import com.jaltatia.tpplayexport.bean.protocolbean.ReqAddTour
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun addPtzTourCoroutine(cloudDeviceId: String, listType: Int, impl: DeviceInfoServiceForPlayImpl, channelId: Int, tourInfo: IPCPathTourInfo, setPark: Boolean, onResult: ((Int) -> Unit)) {
    MethodTrace.enter(39289)
    // The device bean is looked up with -1 as the channel argument rather than channelId, and it
    // is used only to choose the NVR branches below.
    val device = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(cloudDeviceId, -1, listType)
    val result = IntRef()
    result.element = if (device.isNVR()) {
        impl.optNvrChannelPtzTour(cloudDeviceId, channelId, listType, NVRChannelPTZTourOptType.ADD)
    } else {
        // The tour is named "tour_1" when channelId is 0 or below; otherwise the name is "chn",
        // then channelId.plusOneClamped(), then "_tour_1".
        val reqTour = ReqAddTour(ReqAddTour.ReqAddTourData((if (channelId > 0) "chn${channelId.plusOneClamped()}_tour_1" else "tour_1"), TPDeviceInfoStorageContext.getChannelSensorName(cloudDeviceId, channelId, listType, false, "tour")))
        TPDeviceInfoStorageContext.sendRequest(cloudDeviceId, channelId, listType, reqTour, true).error
    }
    // Both 0 and -40203 from the add step let the chain go on to write the tour's spots; any other
    // code is reported to onResult unchanged.
    if (result.element == 0 || result.element == -40203) {
        result.element = if (device.isNVR()) {
            impl.setNvrChannelPtzTourDetailForDevice(cloudDeviceId, channelId, listType, tourInfo)
        } else {
            impl.modifyTourSpots(cloudDeviceId, channelId, listType, tourInfo)
        }
        if (result.element == 0) {
            // With setPark, the park enable flag and time from tourInfo are written before the
            // tour is started; without it, the start step follows at once.
            if (setPark) {
                result.element = if (device.isNVR()) {
                    impl.setNvrChannelParkConfigForTour(cloudDeviceId, channelId, listType, tourInfo.mParkEnable, tourInfo.mParkTime)
                } else {
                    impl.setParkConfigForTour(cloudDeviceId, channelId, listType, tourInfo.mParkEnable, tourInfo.mParkTime)
                }
                if (result.element == 0) {
                    result.element = if (device.isNVR()) {
                        impl.optNvrChannelPtzTour(cloudDeviceId, channelId, listType, NVRChannelPTZTourOptType.START)
                    } else {
                        impl.operateTour(cloudDeviceId, channelId, listType, tourInfo.mEnable)
                    }
                }
            } else {
                result.element = if (device.isNVR()) {
                    impl.optNvrChannelPtzTour(cloudDeviceId, channelId, listType, NVRChannelPTZTourOptType.START)
                } else {
                    impl.operateTour(cloudDeviceId, channelId, listType, tourInfo.mEnable)
                }
            }
        }
    }
    withContext(Dispatchers.Main) {
        addPtzTourResultCoroutine(onResult, result)
    }
    MethodTrace.exit(39289)
}
