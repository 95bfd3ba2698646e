/*
 * Delivers a failed network result to the callback, passing its integer code through with an empty
 * response and the message looked up for that code.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ErrorReportCoroutine(private val resultCallback: ResponseCallback<String>, private val result: Pair<Int, String>) {
    fun run() {
        MethodTrace.begin(8301)
        resultCallback.callback(result.first, "",
            TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.end(8301)
    }
}
