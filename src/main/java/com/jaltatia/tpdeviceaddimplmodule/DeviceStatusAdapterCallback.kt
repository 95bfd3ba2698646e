/*
 * Turns an onvif result into a DeviceAddStatus and passes it, with the same errorCode, to the
 * wrapped callback on the calling thread.
 */
package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import tracelog.MethodTrace

internal class DeviceStatusAdapterCallback(private val callback: GetDeviceStatusCallback) : SmartConfigCallback {
    override fun callback(errorCode: Int, onvif: DeviceBeanFromOnvif?) {
        MethodTrace.enter(4337)
        // A non-null bean is stored in DevAddContext first; null yields status false with
        // deviceType as type and subtype.
        val status = onvif?.let{
            DevAddContext.setOnvifDevice(it)
            DeviceAddStatus(true, it.bindStatus, it.type, it.subType, qrcode = it.qrCode)
        } ?: DeviceAddStatus(false, 0, DevAddContext.deviceType, DevAddContext.deviceType)
        callback.callback(errorCode, status)
        MethodTrace.exit(4337)
    }
}
