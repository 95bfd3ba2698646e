/*
 * Connects a device channel through the device storage layer. Once that call returns, it sets the
 * device's entry in reconnectStatusMap to false on the main thread.
 */
package app.torbetix

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.reconnectDeviceCoroutine(playId: String, channelId: Int, token: Int, devId: String) {
    MethodTrace.enter(13335)
    TPDeviceInfoStorageContext.connect(playId, channelId, token)
    // The map write happens only after connect returns. If connect throws, the entry keeps its
    // previous value.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(13303)
        reconnectStatusMap.put(devId, false)
        MethodTrace.exit(13303)
    }
    MethodTrace.exit(13335)
}
