/*
 * Passes a device response's error code to an integer callback, bracketed by method trace enter
 * and exit calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class AmsEventsErrorCallbackCoroutine(
    private val callback: (Int) -> Unit,
    private val response: DevResponse
) {
    fun invoke() {
        MethodTrace.enter(95242)
        callback.invoke(response.error)
        MethodTrace.exit(95242)
    }
}
