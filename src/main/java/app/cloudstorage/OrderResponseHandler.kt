/*
 * Handles a result pair from an order request by caching the parsed order on code 0, or by turning
 * any other code into a message. In both cases it then calls the Long callback with value 0.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import tracelog.MethodTrace

class OrderResponseHandler(private val callback: ResponseCallback<Long>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(75791)
        if (result.first == 0) {
            // A null parse result or a missing order skips caching, but the success callback below
            // still runs.
            TPGson.fromJson(result.second, CloudStorageOrderResponse::class.java)?.let {
                it.order?.let { order ->
                    CloudStorageOrderManager.addOrderToFront(order.toOrderBean())
                }
            }
            callback.callback(
                result.first,
                0,
                ""
            )
        } else {
            callback.callback(
                result.first,
                0,
                TPNetworkContext.getErrorMessage(result.first, 4)
            )
        }
        MethodTrace.exit(75791)
    }
}
