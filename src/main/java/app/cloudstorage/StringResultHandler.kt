/*
 * Handles a result pair for a String callback. On code 0 it lets the order manager fill payment
 * info from the parsed body and forwards the raw body; otherwise it forwards an empty body with
 * the looked-up message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import tracelog.MethodTrace

class StringResultHandler(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(76395)
        if (result.first == 0) {
            TPGson.fromJson(
                result.second,
                CloudStorageOrderResponse::class.java
            )?.let {
                // This runs before the callback, so the manager already holds the payment info
                // when the caller receives the body.
                CloudStorageOrderManager.fillOrderPayInfo(it)
            }
            callback.callback(
                result.first,
                result.second,
                ""
            )
        } else {
            callback.callback(
                result.first,
                "",
                TPNetworkContext.getErrorMessage(result.first, 4)
            )
        }
        MethodTrace.exit(76395)
    }
}
