/*
 * Turns a network result pair into an Int callback. Code 0 means success with empty text. Any
 * other code is passed as both code and value, with the error message looked up for it. The
 * response text in second is not read.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class IntResultHandler(private val callback: ResponseCallback<Int>) :
    (Pair<Int, String>) -> Unit {
    override operator fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(71912)
        if (it.first == 0) {
            callback.callback(0, 0, "")
        } else {
            callback.callback(
                it.first,
                it.first,
                TPNetworkContext.getErrorMessage(it.first)
            )
        }
        MethodTrace.exit(71912)
    }
}
