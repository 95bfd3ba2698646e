/*
 * Forwards a result code and its looked-up message to a callback and drops the response text; the
 * lookup runs even for code 0.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ErrorMessageHandler(private val callback: (errCode: Int, errMsg: String) -> Unit) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(75836)
        callback.invoke(
            result.first,
            TPNetworkContext.getErrorMessage(result.first, 4)
        )
        MethodTrace.exit(75836)
    }
}
