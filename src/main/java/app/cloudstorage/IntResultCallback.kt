package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * On success the data value is 0. On failure the error code is passed as both code and data.
 */
private class IntResultCallback(private val callback: ResponseCallback<Int>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(72192)
        if (result.first == 0)
            callback.callback(0, 0, "")
        else {
            callback.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(72192)
    }
}
