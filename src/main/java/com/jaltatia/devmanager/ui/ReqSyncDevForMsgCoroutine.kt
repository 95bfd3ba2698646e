/*
 * Fetches the names tied to devId from the device list manager and removes all of those devices.
 * It then calls back with 0 and two empty strings.
 */
package com.jaltatia.devmanager.ui

import app.async.ResponseCallback
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

internal suspend fun reqSyncDevForMsg(devId: String, callback: ResponseCallback<String>) {
    MethodTrace.enter(26702)
    val rawDeviceIdList = DeviceListManagerProvider.getDeviceListManager().fetchNames(devId)
    DeviceListManagerProvider.getDeviceListManager().removeAllDevices(rawDeviceIdList)
    callback.callback(0, "", "")
    MethodTrace.exit(26702)
}
