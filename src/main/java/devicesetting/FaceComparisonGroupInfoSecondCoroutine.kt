package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace as MethodRecorder

/**
 * Passes the response through unchanged to the callback on the calling thread.
 */
internal fun faceComparisonGroupInfoSecondCoroutine(
    callback: DevResponseCallback,
    response: DevResponse
) {
    MethodRecorder.i(89738)
    callback.onResponse(response)
    MethodRecorder.o(89738)
}
