/*
 * Wraps a string callback so it can accept numeric responses: callback turns the response into an
 * Int retCode, and handleResult forwards only failures to the wrapped callback.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ResultAdapter(private val resultCallback: ResponseCallback<String>) : ResponseCallback<Any?> {
    fun handleResult(errorCode: Int, retCode: Int, message: String) {
        MethodTrace.begin(8275)
        // Example: errorCode 0 with retCode 0 reports nothing, while errorCode 0 with retCode 1,
        // or any nonzero errorCode, reports that errorCode with its message.
        if (errorCode != 0 || retCode == 1) {
            resultCallback.callback(errorCode, "",
                TPNetworkContext.getErrorMessage(errorCode))
        }
        MethodTrace.end(8275)
    }

    override fun onRequest() {
        MethodTrace.begin(8278)
        super.onRequest()
        MethodTrace.end(8278)
    }

    override fun callback(errorCode: Int, response: Any?, message: String) {
        MethodTrace.begin(8283)
        handleResult(errorCode, (response as Number).toInt(), message)
        MethodTrace.end(8283)
    }
}
