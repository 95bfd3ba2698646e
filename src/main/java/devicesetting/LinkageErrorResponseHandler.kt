/*
 * Turns any thrown error into a failed response with code -1 and empty data; the throwable itself
 * is not inspected.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class LinkageErrorResponseHandler(
    private val callback: ResponseCallback,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(91039)
        callback.onResponse(DevResponse(-1, ""))
        MethodTrace.exit(91039)
    }
}
