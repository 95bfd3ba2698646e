package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Deferred
import tracelog.MethodTrace

/**
 * face comparison result dispatcher
 *
 * @param callback result callback
 * @param deferred pending request response
 */
class FaceComparisonResultDispatcher(
    private val callback: DevResponseCallback,
    private val deferred: Deferred<DevResponse>
) {
    suspend operator fun invoke() {
        MethodTrace.enter(90612)
        // Suspends until the request finishes; the caller must invoke this on the thread the
        // callback expects.
        callback.onResponse(deferred.await())
        MethodTrace.exit(90612)
    }

}
