/*
 * Marks the device offline in the view model; reconnectDevice calls this on Main.
 */
package com.jaltatia.tpplayimplement.ui

import tracelog.MethodTrace

private suspend fun VideoViewModel.reconnectDeviceInner(devId: String) {
    MethodTrace.enter(25230)
    setDeviceOnline(devId, false)
    MethodTrace.exit(25230)
}
