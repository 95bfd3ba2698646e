package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * With no local IP address, the callback gets -15 on Main and a placeholder bean. Otherwise the
 * result arrives later through the handler-posting wrapper.
 */
suspend fun localDeviceStatusSuspendLambda(callback: SmartConfigCallback) {
    MethodTrace.enter(4604)
    DevAddContext.getIpAddress()?.let {
        DevAddContext.reqGetLocalDeviceStatus(DevAddContext.getQrCode(), it,
            MainThreadLocalSmartConfigCallback(callback)
        )
    } ?: withContext(Dispatchers.Main) {
        MethodTrace.enter(4357)
        callback.callback(-15, DeviceBeanFromOnvif("",
            -1L, 80, -1, "", "", -1, false, "", 0, 0, "", "", ""))
        MethodTrace.exit(4357)
    }
    MethodTrace.exit(4604)
}
