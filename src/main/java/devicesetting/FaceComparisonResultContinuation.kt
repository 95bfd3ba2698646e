/*
 * Passes a face-comparison status response to the callback, after FaceComparisonStatusContinuation
 * has switched to the main dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class FaceComparisonResultContinuation(
    private val callback: ResponseCallback,
    private val response: DevResponse
) {

    suspend operator fun invoke() {
        MethodTrace.begin(89754)
        callback.onResponse(response)
        MethodTrace.end(89754)
    }
}
