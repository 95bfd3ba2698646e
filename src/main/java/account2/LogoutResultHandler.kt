/*
 * Forwards a logout result code to the callback with an empty result and the message mapped for
 * that code. The response body is dropped.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class LogoutResultHandler(
        private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(7358)

        callback.callback(
                result.first, "",
                TPNetworkContext.getErrorMessage(result.first)
        )

        MethodTrace.end(7358)
    }
}
