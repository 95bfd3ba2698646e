/*
 * Turns the (code, body) pair from an app-info post into a ResponseCallback call, and logs success
 * only when the code is 0.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair

internal class AppInfoPostHandler(
    private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(response: Pair<Int, String>) {
        if (response.first == 0) {
            TPLog.d(MessageManagerProxyImp.className, "Post App Info Success")
        }
        // Runs for every code, and the response body is replaced by an empty string.
        callback.callback(response.first, "", TPNetworkContext.getErrorMessage(response.first))
    }
}
