/*
 * Passes only the error code of a response to the callback, between trace calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun wholeCalibStatus(callback: (Int) -> Unit, devResponse: DevResponse) {
    MethodTrace.enter(90193)
    callback.invoke(devResponse.error)
    MethodTrace.exit(90193)
}
