/*
 * Sends a batch data-card order built from an order bean and caches the returned order when the
 * code is 0. It then reports the code on the main thread, and the cache is updated before the
 * callback runs.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun batchAddToCard(
    orderBean: CloudStorageOrderBean,
    callback: ResponseCallback<Long>
) {
    MethodTrace.enter(75320)
    val requestData = JSONObject().apply {
        put("order", JSONObject().apply {
            put("payType", orderBean.payType)
            // Each device ID becomes one item, and the other lists are read at the same index, so
            // each list needs at least as many entries as deviceIDs; every item gets the same
            // amount.
            put("items", JSONArray(orderBean.deviceIDs.mapIndexed { i, deviceId ->
                JSONObject().apply {
                    put("deviceId", deviceId)
                    put("deviceName", orderBean.deviceAlias[i])
                    put("channelId", orderBean.channelIDs[i])
                    put("iccId", orderBean.iccIDs[i])
                    put("productId", orderBean.productIDs[i])
                    put("amount", orderBean.amount)
                    put("cardSupplier", orderBean.suppliers[i].uppercase())
                }
            }))
        })
    }
    val (errCode, response) = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/flowCard/order", "batchAdd",
        requestData.toString(), "service.shoppingCloud"
    )

    if (errCode == 0) {
        TPGson.fromJson(response, CloudStorageOrderResponse::class.java)?.let {
            it.order?.let { order ->
                CloudStorageOrderManager.addOrderToFront(order.toOrderBean())
            }
        }
    }

    // This runs for success and failure alike; the second value is always 0, and the message comes
    // from the error code rather than from the response.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(75260)
        callback.callback(errCode, 0, TPNetworkContext.getErrorMessage(errCode, 4))
        MethodTrace.exit(75260)
    }
    MethodTrace.exit(75320)
}
