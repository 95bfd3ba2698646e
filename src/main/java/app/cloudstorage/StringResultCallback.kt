package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class StringResultCallback(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(code: Pair<Int, String>) {
        MethodTrace.enter(67702)
        // On success the response text is dropped for an empty string. On failure the raw text is
        // forwarded with the looked-up message.
        if (code.first == 0) {
            responseCallback.callback(0, "", "")
        } else {
            responseCallback.callback(code.first, code.second, TPNetworkContext.getErrorMessage(code.first))
        }
        MethodTrace.exit(67702)
    }

}
