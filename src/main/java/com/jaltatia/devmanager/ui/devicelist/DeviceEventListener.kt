/*
 * Handles a bus event that carries a DeviceId. It wraps that single device ID in a one-item list
 * and passes it to the device list manager's setIds, with 0 as the second argument.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.model2.DeviceId
import com.jaltatia.busevent.BusEvent
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

internal class DeviceEventListener : BusEvent<Any?> {
    override fun onReceiveEvent(t: Any?) {
        MethodTrace.enter(45940)
        // The payload must be a DeviceId; the cast fails for any other type, including null.
        onEvent(t as DeviceId)
        MethodTrace.exit(45940)
    }

    private fun onEvent(event: DeviceId) {
        MethodTrace.enter(45935)
        val manager = DeviceListManagerProvider.getDeviceListManager()
        val deviceList = ArrayList<String>(1)
        deviceList.add(event.deviceID)
        manager.setIds(deviceList, 0)
        MethodTrace.exit(45935)
    }
}
