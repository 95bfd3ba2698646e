/*
 * Forwards a verification-code result code to the callback with an empty result and its mapped
 * message. The response body is discarded.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class VerifyCodeResultHandler(
        private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(7882)
        callback.callback(
                result.first, "",
                TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.end(7882)
    }
}
