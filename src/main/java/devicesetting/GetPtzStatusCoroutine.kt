/*
 * Loads a channel module's PTZ status and passes only the error code to the callback on the main
 * dispatcher, so any returned data is dropped.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun GetPtzStatusCoroutine(deviceID: String, channelId: Int, moduleId: Int, callback: (Int) -> Unit) {
    MethodTrace.enter(95467)
    val response = SettingMsgDetectionImp.loadPtzStatus(deviceID, channelId, moduleId)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(95463)
        callback(response.error);
        MethodTrace.exit(95463)
    }
    MethodTrace.exit(95467)
}
