/*
 * Converts a network result pair into an Int callback. Code 0 reports 0 as both the code and the
 * value. Any other code is passed as both code and value, with its error message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class IntPairResultLambda(
    private val callback: ResponseCallback<Int?>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(68857)
        if (pair.first == 0) {
            callback.callback(0, 0, "")
        } else {
            callback.callback(
                pair.first,
                pair.first,
                TPNetworkContext.getErrorMessage(pair.first)
            )
        }
        MethodTrace.exit(68857)
    }
}
