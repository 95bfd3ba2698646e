/*
 * Turns a JSON result string into a ResponseCallback reply carrying code 0 and the count as text.
 */
package briviza

import app.async.ResponseCallback
import org.json.JSONObject
import tracelog.MethodTrace

class FaceCountCallback(private val callback: ResponseCallback<String>) : (String) -> Unit {
    override fun invoke(resultString: String) {
        MethodTrace.enter(92323)
        onResult(resultString)
        MethodTrace.exit(92323)
    }

    private fun onResult(resultString: String) {
        MethodTrace.enter(92322)
        // optInt gives 0 when "count" is missing, so {} reports "0".
        val count = JSONObject(resultString).optInt("count")
        callback.callback(0, count.toString(), "")
        MethodTrace.exit(92322)
    }
}
