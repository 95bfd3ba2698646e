/*
 * Forwards a cloud request's result code to a ResponseCallback and ignores the response body; code
 * 0 means success and any other code is an error.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import app.async.ResponseCallback

/**
 * Reports the result code of a cloud request to [callback].
 */
class PairResultCallback(private val callback: ResponseCallback<Int>) : (Pair<Int, String>) -> Unit {

    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(68389)
        when(pair.first) {
            0 -> {
                callback.callback(
                    0,
                    0,
                    ""
                )
            }
            else -> {
                // For example, code 3 gives callback(3, 3, error message for 3), so the data
                // mirrors the code.
                callback.callback(
                    pair.first,
                    pair.first,
                    TPNetworkContext.getErrorMessage(pair.first)
                )
            }
        }
        MethodTrace.exit(68389)
    }
}
