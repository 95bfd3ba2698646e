/*
 * Reports success as code 0 with the device ID through onError, as the history job does.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

val faceEventsSuccessJob: (DevRequestCallback, String) -> Unit =
    { callback, deviceId ->
        MethodTrace.enter(92654)
        callback.onError(DevResponse(0, deviceId))
        MethodTrace.exit(92654)
    }
