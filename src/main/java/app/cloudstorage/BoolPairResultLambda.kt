/*
 * Turns a network result pair into one callback call. Code 0 sends the two booleans captured at
 * construction. Any other code sends null with that code's error message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class BoolPairResultLambda(
    private val callback: ResponseCallback<Pair<Boolean, Boolean>?>,
    private val first: Boolean,
    private val second: Boolean
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(68271)
        // Only the code is read. The pair's string is never parsed, so the booleans always come
        // from the constructor.
        if (pair.first == 0) {
            callback.callback(0, Pair(first, second), "")
        } else {
            callback.callback(
                pair.first,
                null,
                TPNetworkContext.getErrorMessage(pair.first)
            )
        }
        MethodTrace.exit(68271)
    }
}
