/*
 * Loads the PTZ status for a channel in the current coroutine context, then hands the response to
 * syncPtzPositions on the main thread.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchDetectionConfig(
    deviceId: String,
    channelId: Int,
    modelNum: Int,
    subType: Int,
    callback: DevResponseCallback
) {
    val resp = SettingMsgDetectionImp.loadPtzStatus(
        deviceId,
        channelId,
        modelNum
    )
    withContext(Dispatchers.Main) {
        syncPtzPositions(resp, channelId, subType, callback)
    }
}
