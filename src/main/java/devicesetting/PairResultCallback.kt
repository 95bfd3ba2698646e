/*
 * Reports a (code, payload) cloud result through a ResponseCallback<Unit>. Code 0 gives an empty
 * message. Any other code is passed on with the message TPNetworkContext gives for that code, and
 * the payload string is never forwarded.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PairResultCallback(private val responseCallback: ResponseCallback<Unit>) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(94073)
        if (pair.first == 0) {
            responseCallback.callback(0, Unit, "")
        } else {
            responseCallback.callback(pair.first, Unit, TPNetworkContext.getErrorMessage(pair.first))
        }
        MethodTrace.exit(94073)
    }
}
