/*
 * Forwards an already built response to the callback unchanged, between trace markers.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal fun faceComparisonGroupInfoCallbackCoroutine(
    callback: DevResponseCallback,
    response: DevResponse
) {
    MethodTrace.enter(89730)
    callback.onResponse(response)
    MethodTrace.exit(89730)
}
