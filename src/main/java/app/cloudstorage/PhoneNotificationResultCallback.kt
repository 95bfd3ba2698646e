/*
 * Maps a (code, body) pair onto ResponseCallback<Int>. Code 0 yields (0, 0, ""). Any other code is
 * sent as both code and result, with TPNetworkContext.getErrorMessage supplying the text. The body
 * is always dropped.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PhoneNotificationResultCallback(private val responseCallback: ResponseCallback<Int>) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(code: Pair<Int, String>) {
        MethodTrace.enter(68806)
        if (code.first == 0) {
            responseCallback.callback(0, 0, "")
        } else {
            responseCallback.callback(code.first, code.first, TPNetworkContext.getErrorMessage(code.first))
        }
        MethodTrace.exit(68806)
    }

}
