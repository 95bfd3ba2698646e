/*
 * Loads the storage state for one channel, then tells the listener whether it failed or succeeded,
 * and on success goes on to sync the calibration groups.
 */
package devicesetting

import app.callback3.RequestStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class MultiSensorCalibCoroutine(private val uid: String, private val channelId: Int, private val subType: Int, private val scope: CoroutineScope, private val calibMap: Map<Int, Int>, private val listener: RequestStateListener) {

    // The device request runs in the caller's context; listener callbacks are delivered on the main dispatcher.
    suspend operator fun invoke() {
        MethodTrace.begin(90415)
        val response = DeviceSettingManagerImpl.relayLoadStorageState(uid, channelId, subType)
        // Only negative codes count as failure, so zero and any positive code take the success
        // path.
        if (response.error < 0) {
            withContext(Dispatchers.Main) { CalibErrorNotifier(listener, response).invoke() }
        } else {
            withContext(Dispatchers.Main) { CalibSuccessNotifier(listener, channelId).invoke() }
            // Sync starts only after the success notice on the main dispatcher has returned, so
            // the listener gets its update before any group sync begins, and the failure path
            // never syncs.
            DeviceSettingManagerImpl.syncCalibGroups(scope, uid, channelId, subType, calibMap, listener)
        }
        MethodTrace.end(90415)
    }
}
