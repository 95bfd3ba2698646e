/*
 * Handles a failure while clearing the pair device list: it writes a debug log line, then replies
 * with code -1, empty data and the exception's text.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.log.TPLog
import app.async.ResponseCallback

internal class ClearPairListErrorCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(7462)
        TPLog.d("devicelist_manager", "cloudClearPairDeviceList fail")
        callback.callback(-1, "", it.toString())
        MethodTrace.exit(7462)
    }
}
