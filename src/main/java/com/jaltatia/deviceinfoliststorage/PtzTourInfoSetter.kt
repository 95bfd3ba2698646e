/*
 * Saves PTZ tour spots for a device channel by choosing the NVR path or the plain camera path,
 * then reports the resulting code on the main thread.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpplayexport.bean.IPCPathTourInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

object PtzTourInfoSetter {
    suspend operator fun invoke(
        deviceId: String,
        channelId: Int,
        impl: DeviceInfoServiceForPlayImpl,
        channelIndex: Int,
        ipcPathTours: IPCPathTourInfo,
        callback: (Int) -> Unit,
    ) {
        MethodTrace.begin(40990)
        val result =
            if (TPDeviceInfoStorageContext.getDeviceBeanByCloudId(
                    deviceId,
                    -1,
                    channelId
                ).isNVR()
            )
                impl.setNvrChannelPtzTourDetailForDevice(
                    deviceId,
                    channelIndex,
                    channelId,
                    ipcPathTours
                )
            else impl.modifyTourSpots(deviceId, channelIndex, channelId, ipcPathTours)
        // The impl call runs on the caller's dispatcher. Only the callback is switched to
        // Dispatchers.Main.
        withContext(Dispatchers.Main) {
            callback(result)
        }
        MethodTrace.end(40990)
    }
}
