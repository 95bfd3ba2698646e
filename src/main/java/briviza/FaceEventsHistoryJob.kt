/*
 * Reports a face-history reply's error code (-1 when the reply is null) with the device ID, always
 * through the callback's onError.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.DevFaceHistoryListResponse
import tracelog.MethodTrace

val faceEventsHistoryJob: (DevRequestCallback, DevFaceHistoryListResponse?, String) -> Unit =
    { callback, resp, deviceId ->
        MethodTrace.enter(92662)
        callback.onError(
            DevResponse(
                resp?.errorCode ?: -1, deviceId
            )
        )
        MethodTrace.exit(92662)
    }
