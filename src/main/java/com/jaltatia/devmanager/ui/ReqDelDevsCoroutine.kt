/*
 * Unbinds each id in turn through imp and stops at the first failure. It then calls
 * removeDeviceGroups only for the ids that unbound, and on the main dispatcher hands the last
 * unbind result and the callback to DelDevsResultCoroutine.
 */
package com.jaltatia.devmanager.ui

import app.callback2.LoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun reqDelDevsCoroutine(ids: ArrayList<String>, imp: DeviceListServiceImp,
                                         type: Int, callback: LoadCallback) {
    MethodTrace.enter(26663)
    val delDeviceSuccessList = ArrayList<String>()
    // If ids is empty, this initial pair is the result that gets passed on.
    var result: Pair<Int, String> = Pair(0, "")
    // Stops at the first device that fails to unbind
    for (devId in ids) {
        result = imp.reqUnbindDev(devId, type)
        if (result.first != 0) {
            break
        }
        delDeviceSuccessList.add(devId)
    }
    if (delDeviceSuccessList.size > 0) {
        imp.removeDeviceGroups(delDeviceSuccessList, type)
    }
    withContext(Dispatchers.Main) {
        DelDevsResultCoroutine(callback, result)
    }
    MethodTrace.exit(26663)
}
