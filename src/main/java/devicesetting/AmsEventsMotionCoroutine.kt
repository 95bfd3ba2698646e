/*
 * Calls the static region load on the detection implementation for a list of channel ids, then
 * reports the resulting error code by running the error callback wrapper on the main dispatcher.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class AmsEventsMotionCoroutine(
    private val devId: String,
    private val channel: Int,
    private val subId: Int,
    private val channelIds: List<Int>,
    private val callback: (Int) -> Unit
) {
    suspend fun invoke() {
        MethodTrace.enter(95248)
        // The channel ids are copied into a new ArrayList before the call.
        val response = SettingMsgDetectionImp.loadRegionsForChannelsStatic(devId, channel, subId, ArrayList(
            channelIds)
        )
        // The error code is handed to the callback on the main thread
        withContext(Dispatchers.Main) {
            AmsEventsErrorCallbackCoroutine(callback, response).invoke()
        }
        MethodTrace.exit(95248)
    }
}
