/*
 * Looks up a device by its MAC address and reports the outcome to an OnvifDeviceListener. The
 * result arrives later through a SmartConfigCallback, which posts to DevAddContext.mainHandler so
 * that the listener runs on that handler.
 */
package com.jaltatia.tpdeviceaddimplmodule

import app.deviceadd.OnvifDeviceListener
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.devReqDiscoverByMacCoroutine(
    mac: String,
    hasLocal: Boolean,
    listener: OnvifDeviceListener
) {
    // Without a local address devReqDiscoverByMac is never called and the listener gets -15 right away.
    val ip = DevAddContext.getIpAddress()
    if (ip == null) {
        withContext(Dispatchers.Main) {
            listener.onError(-15)
        }
        return
    }
    val callback = object : SmartConfigCallback {
        override fun callback(code: Int, device: DeviceBeanFromOnvif?) {
            DevAddContext.mainHandler.post {
                // A found device is wrapped in a one-element list. A null device is reported as
                // -15, the same code as a missing local address.
                if (device != null) {
                    listener.onDevicesFound(arrayListOf(device))
                } else {
                    listener.onError(-15)
                }
            }
        }
    }
    // The listener is called only after mainHandler runs the posted block, never from inside this
    // call.
    DevAddContext.devReqDiscoverByMac(ip, mac, hasLocal, callback)
}
