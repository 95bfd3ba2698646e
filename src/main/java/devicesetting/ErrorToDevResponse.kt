/*
 * Reports any Throwable to the callback as a DevResponse built with error code -1; no exception
 * details are passed on.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class ErrorToDevResponse(private val callback: (DevResponse) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(94208)
        callback(DevResponse(-1))
        MethodTrace.exit(94208)
    }
}
