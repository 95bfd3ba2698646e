/*
 * Bridges function-style and interface-style device response callbacks in both directions: the
 * outer class forwards a response reduced to its error, the nested class wraps a lambda as a
 * callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class ResponseForwarder(private val callback: ResponseCallback) : (DevResponse) -> Unit {
    fun onResponse(response: DevResponse) {
        // A new response is built from the error alone, so other fields of the incoming response
        // are not forwarded.
        callback.onResponse(DevResponse(response.error))
    }

    override fun invoke(response: DevResponse) {
        onResponse(response)
    }

    class FromFunction(private val callback: (DevResponse) -> Unit) : ResponseCallback {
        /**
         * Loading notifications are ignored.
         */
        override fun onLoading() {

        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(94180)
            callback.invoke(response)
            MethodTrace.exit(94180)
        }
    }
}
