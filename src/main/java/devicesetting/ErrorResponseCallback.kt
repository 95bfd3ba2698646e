/*
 * Adapts a Throwable handler to a DevResponseCallback, reporting every thrown error as
 * DevResponse(-1) and discarding the throwable itself.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class ErrorResponseCallback(
    private val callback: DevResponseCallback
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(91736)
        callback.onResponse(DevResponse(-1))
        MethodTrace.exit(91736)
    }
}
