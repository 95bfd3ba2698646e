/*
 * Reports only the result code of a raw code/body pair to a string ResponseCallback, ignoring the
 * body.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class PairResultCallback2(private val callback: ResponseCallback<String>) : (Pair<Int, String?>) -> Unit {
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(8277)
        // The result is empty and the message comes from looking up the code.
        callback.callback(
            pair.first,
            "",
            TPNetworkContext.getErrorMessage(pair.first)
        )
        MethodTrace.exit(8277)
    }
}
