/*
 * Writes a device's mesh-discover index to storage. On success it refreshes the matching cached
 * device through AutoWakeupAdapter, notifies, saves state and posts IndexHolder(0); on failure it
 * only logs. The result code then goes to the optional callback.
 */
package devicelist

import app.async.ResponseCallback
import app.value.IndexHolder
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/**
 * Body of the suspend lambda in DeviceListManagerImplement.updateMeshDiscoverDevListByDevID().
 *
 * Updates the stored device, refreshes the matching cached device on success and
 * finally reports the result code to the optional callback.
 */
internal class UpdateMeshDiscoverDevListContinuation(
    private val deviceId: String,
    private val index: Int,
    private val manager: DeviceListManagerImplement,
    private val callback: ResponseCallback<Int>?
) {
    suspend fun invokeSuspend() {
        MethodTrace.begin(17477)
        val result = TPDeviceInfoStorageContext.updateMeshDiscoverDevList(deviceId, index)
        if (result == 0) {
            // Index 0 searches the list under currentKey by cloudDeviceID, and index 1 searches
            // deviceList by devID. Other indices refresh no device but still notify and save.
            if (index == 0) {
                // Each lookup holds the lock of the collection it reads.
                synchronized(manager.deviceMap()) {
                    val current = manager.deviceMap()[manager.currentKey()]
                    if (current != null) {
                        val device = current.firstOrNull { it.cloudDeviceID == deviceId }
                        if (device != null) AutoWakeupAdapter.instance().updateDevice(device, index)
                    }
                }
            } else if (index == 1) {
                synchronized(manager.deviceList()) {
                    val device = manager.deviceList().firstOrNull { it.devID == deviceId }
                    if (device != null) AutoWakeupAdapter.instance().updateDevice(device, index)
                }
            }
            manager.onDevicesUpdated()
            manager.saveDeviceState()
            BaseApplication.instance.busManager.postEvent(IndexHolder(0))
        } else {
            TPLog.e("devicelist_manager", "updateMeshDiscoverDevListByDevID error: $result")
        }
        // This runs after both branches, so the callback also gets failure codes; a null callback
        // is skipped.
        callback?.let { manager.notifyCallbackAsync(it, result, 0, "") }
        MethodTrace.end(17477)
    }
}
