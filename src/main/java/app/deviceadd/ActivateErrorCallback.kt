/*
 * Turns a thrown error into a single status callback with code -1, an empty DeviceActivateStatus,
 * and the throwable's text as the message.
 */
package app.deviceadd

import app.async.ResponseCallback
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus
import tracelog.MethodTrace

class ActivateErrorCallback(private val responseCallback: ResponseCallback<DeviceActivateStatus>) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(10349)
        responseCallback.callback(-1, DeviceActivateStatus("", 0), throwable.toString())
        MethodTrace.exit(10349)
    }
}
