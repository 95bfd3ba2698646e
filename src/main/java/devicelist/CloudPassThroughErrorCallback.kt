/*
 * Reports a cloud request result to a string callback: the result code, an empty body, and the
 * message TPNetworkContext gives for that code.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext

private class CloudPassThroughErrorCallback(
    private val callback: ResponseCallback<String>,
    private val result: Pair<Int, String>
) : Runnable {
    override fun run() {
        callback.callback(
            result.first,
            "",
            TPNetworkContext.getErrorMessage(result.first)
        )
    }
}
