/*
 * Fetches one channel's face-comparison status and reports it through
 * FaceComparisonResultContinuation.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class FaceComparisonStatusContinuation(
    private val deviceId: String,
    private val channelId: Int,
    private val otherId: Int,
    private val callback: ResponseCallback
) {

    suspend operator fun invoke() {
        MethodTrace.begin(89762)
        // The fetch runs in the caller's context, and only delivery to the callback moves to the
        // main dispatcher.
        val response = DeviceSettingManagerImpl.getFaceComparisonStatus(deviceId, channelId, otherId)
        withContext(Dispatchers.Main) {
            FaceComparisonResultContinuation(callback, response)()
        }
        MethodTrace.end(89762)
    }
}
