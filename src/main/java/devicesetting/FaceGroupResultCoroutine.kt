/*
 * Suspends until the deferred device response completes, then passes it to the listener.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Deferred
import tracelog.MethodTrace

suspend fun FaceGroupResultCoroutine(
    listener: ResponseCallback,
    async: Deferred<DevResponse>
) {
    MethodTrace.enter(90632)
    listener.onResponse(async.await())
    MethodTrace.exit(90632)
}
