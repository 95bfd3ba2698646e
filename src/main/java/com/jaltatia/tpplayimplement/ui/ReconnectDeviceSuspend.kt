/*
 * Asks device storage to reconnect one device channel. It then switches to the main dispatcher to
 * mark the device offline in the view model.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

private suspend fun VideoViewModel.reconnectDevice(devId: String, qsId: Int, ch: Int) {
    MethodTrace.enter(25283)
    // Runs on the caller's dispatcher, and the offline update waits until it returns.
    TPDeviceInfoStorageContext.reconnectDevice(devId, qsId, ch)
    withContext(Dispatchers.Main) {
        reconnectDeviceInner(devId)
    }
    MethodTrace.exit(25283)
}
