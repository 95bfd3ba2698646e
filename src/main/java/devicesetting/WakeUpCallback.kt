/*
 * Wraps a ResultCallback for a device wake-up check. Errors and loading pass straight through, but
 * a success status is checked before it is forwarded. Any status other than 4 launches
 * WakeUpOnFinishContinuation on the IO dispatcher in the given scope. That continuation waits and
 * then calls setFaceDetectSensitivity with the original callback.
 */
package devicesetting

import deviceadd.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class WakeUpCallback(
    private val callback: ResultCallback<Int>,
    private val scope: CoroutineScope,
    private val channelId: Int,
    private val deviceId: String
) : ResultCallback<Int> {
    override fun onSuccess(t: Int) {
        MethodTrace.begin(91483)
        handleStatus(t)
        MethodTrace.end(91483)
    }

    fun handleStatus(it: Int) {
        MethodTrace.begin(91481)
        // Status 4 is passed straight on; any other status retries after a delay.
        if (it == 4) {
            callback.onSuccess(it)
        } else {
            // launch returns at once, so handleStatus does not wait for the follow-up to finish.
            scope.launch(Dispatchers.IO) {
                WakeUpOnFinishContinuation(scope, channelId, deviceId, callback)()
            }
        }
        MethodTrace.end(91481)
    }

    override fun onError(errCode: Int) {
        MethodTrace.begin(91480)
        callback.onError(errCode)
        MethodTrace.end(91480)
    }

    override fun onLoading() {
        MethodTrace.begin(91479)
        callback.onLoading()
        MethodTrace.end(91479)
    }
}
