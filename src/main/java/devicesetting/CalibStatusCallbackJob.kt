/*
 * Passes the error code held in a stored device response to a callback, between enter and exit
 * trace calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class CalibStatusCallbackJob(
    private val callback: (Int) -> Unit,
    private val devResponse: DevResponse
) {
    fun execute() {
        MethodTrace.enter(89601)
        callback.invoke(devResponse.error)
        MethodTrace.exit(89601)
    }
}
