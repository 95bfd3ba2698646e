/*
 * Failure lambda for deleting a device group: reports code -1, an empty result and the throwable's
 * text to the callback, then writes a debug log line.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class DeleteGroupFailureHandler(
    private val callback: ResponseCallback<String>,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.enter(7956)
        callback.callback(-1, "", it.toString())
        TPLog.d("devicelist_manager", "deleteDeviceGroup_failed")
        MethodTrace.exit(7956)
    }
}
