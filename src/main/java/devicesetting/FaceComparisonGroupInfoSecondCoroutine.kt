/*
 * Passes the given response straight to the callback, with trace markers around the call.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal fun faceComparisonGroupInfoSecondCoroutine(
    callback: DevResponseCallback,
    response: DevResponse
) {
    MethodTrace.enter(89738)
    callback.onResponse(response)
    MethodTrace.exit(89738)
}
