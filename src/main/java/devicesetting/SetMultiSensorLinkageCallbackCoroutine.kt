/*
 * Suspends until the deferred device response completes, then passes that response to the
 * callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Deferred
import tracelog.MethodTrace

internal class SetMultiSensorLinkageCallbackCoroutine(
    private val callback: ResponseCallback,
    private val deferred: Deferred<DevResponse>
) {
    suspend operator fun invoke() {
        MethodTrace.enter(90716)
        callback.onResponse(deferred.await())
        MethodTrace.exit(90716)
    }
}
