/*
 * Reduces a DevResponse to its error code: the outer class hands response.error to an Int lambda,
 * and the nested class hands it to a ResponseCallback.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DevResponseErrorCallback(private val callback: (Int) -> Unit) : (DevResponse) -> Unit {
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(93077)
        callback(response.error)
        MethodTrace.exit(93077)
    }

    class ToResponseCallback(private val callback: ResponseCallback<Unit>):(DevResponse) -> Unit {
        override fun invoke(response: DevResponse) {
            reportErrorCode(response)
        }

        fun reportErrorCode(response: DevResponse) {
            MethodTrace.enter(93127)
            // The result is always Unit and the message is empty, so receivers can only branch on
            // the code.
            callback.callback(response.error, Unit, "")
            MethodTrace.exit(93127)
        }
    }
}
