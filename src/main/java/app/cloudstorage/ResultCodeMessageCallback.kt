/*
 * Passes on a response pair's code together with a message looked up from that code, so even a
 * code 0 result never passes the raw response text on.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext

class ResultCodeMessageCallback(private val callback: (resultCode: Int, message: String) -> Unit) :
    (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(75880)
        callback(it.first, TPNetworkContext.getErrorMessage(it.first, 4))
        MethodTrace.exit(75880)
    }
}
