/*
 * Waits two seconds, then switches to the main dispatcher and runs WakeUpFinishInnerContinuation
 * with the same scope, channel, device and callback.
 */
package devicesetting

import deviceadd.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class WakeUpOnFinishContinuation(
    private val scope: CoroutineScope,
    private val channelId: Int,
    private val deviceId: String,
    private val callback: ResultCallback<Int>
) {

    suspend operator fun invoke() {
        MethodTrace.begin(91475)
        // delay suspends instead of blocking, so the IO thread is freed while waiting, and
        // cancelling the scope's job ends the flow here.
        delay(2000)
        withContext(Dispatchers.Main) {
            WakeUpFinishInnerContinuation(scope, channelId, deviceId, callback)()
        }
        MethodTrace.end(91475)
    }
}
