package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace as MethodRecorder

/**
 * Passes the response through unchanged to the callback on the calling thread.
 */
internal fun faceComparisonGroupInfoCallbackCoroutine(
    callback: DevResponseCallback,
    response: DevResponse
) {
    MethodRecorder.i(89730)
    callback.onResponse(response)
    MethodRecorder.o(89730)
}
