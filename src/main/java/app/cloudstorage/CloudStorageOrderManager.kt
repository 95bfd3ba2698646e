package app.cloudstorage

import app.async.ResponseCallback
import app.async.launchRequest
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object CloudStorageOrderManager {

    /**
     * The callback's result code is the cloud request's result code; the Long payload is always 0.
     */
    fun cloudFlowCardReqAddToCard(orderBean: CloudStorageOrderBean, productType: Int, callback: ResponseCallback<Long>) {
        val jsonObject = JSONObject()
        jsonObject.put("productType", productType)
        launchRequest({
            TPNetworkContext.submitCloudRequestWithSubUrl("/flowCard/order", "addToCard", jsonObject.toString(), "service.shoppingCloud")
        }, {
            if (it.first == 0) {
                val response = TPGson.fromJson(it.second, CloudStorageOrderResponse::class.java)
                // Inside this lambda `it` is the parsed order, not the request result; line 34 is
                // outside it and reads the result pair again.
                response?.order?.let {
                    with(it.toOrderBean()) {
                        amount = orderBean.amount
                        iccID = orderBean.iccID
                        // The server's order does not carry the flow-card fields, so amount and
                        // ICCID are copied from the caller's bean and the product type is
                        // overwritten with 9.
                        productType = 9
                        addOrderToFront(this)
                    }
                }
                // A zero result code counts as success even when the body has no order and nothing
                // is cached; the Long payload is always 0.
                callback.callback(it.first, 0L, "")
            } else {
                callback.callback(it.first, 0L, TPNetworkContext.getErrorMessage(it.first, 4))
            }
        }, {
            // Failures that never reach the server report code -1 with the exception message.
            callback.callback(-1, 0L, it.message.toString())
        })
    }

    fun cloudStorageReqInquireOrderById(
        orderBean: CloudStorageOrderBean,
        callback: ResponseCallback<String>
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderBean.orderID)
        launchRequest({
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/cloudstorage/order",
                "getById",
                jsonObject.toString(),
                "service.shoppingCloud")
        }, { result ->
            CoroutineScope(Dispatchers.IO).launch {
                if (result.first == 0) {
                    val response = TPGson.fromJson(result.second, CloudStorageOrderResponse::class.java)
                    if (response?.order != null) {
                        // Replace the cached order with the same ID, or add it if it is not cached yet
                        val index = orderList.map { it.orderID }.indexOf(response.order.orderId)
                        if (index != -1) {
                            orderList[index] = response.order.toOrderBean()
                        } else {
                            addOrderToFront(response.order.toOrderBean())
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    // This callback runs whatever the result code is, and an error message is
                    // passed even when the code is zero.
                    callback.callback(result.first, result.second, TPNetworkContext.getErrorMessage(result.first, 4))
                }
            }
        }, {
            callback.callback(-1, "", it.message.toString())
        })
    }

    fun cloudReqUnsignSubscription(
        orderBean: CloudStorageOrderBean,
        callback: ResponseCallback<String>
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderBean.orderID)
        launchRequest({
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/cloudstorage/order",
                "appUnsign",
                jsonObject.toString(),
                "service.shoppingCloud")
        }, { result ->
            if (result.first == 0) {
                // On success the raw response body goes in the message argument and "Success" is
                // the payload; callers must read it from there.
                callback.callback(result.first, "Success", result.second)
            } else {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first, 4))
            }
        }, {
            callback.callback(-1, "", it.message.toString())
        })
    }

    fun cloudReqUpgradeService(
        productType: Int,
        jsonObject: JSONObject,
        callback: ResponseCallback<String>
    ) {
        launchRequest({
            // Each product type has its own order endpoint
            val subUrl = when (productType) {
                2 -> "/paidshare/order"
                6 -> "/cloudstorage/order"
                14 -> "/dalrania/order"
                else -> ""
            }
            TPNetworkContext.submitCloudRequestWithSubUrl(
                subUrl,
                "upgradeService",
                jsonObject.toString(),
                "service.shoppingCloud")
        }, { result ->
            if (result.first == 0) {
                callback.callback(result.first, "Success", result.second)
            } else {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first, 4))
            }
        }, {
            callback.callback(-1, "", it.message.toString())
        })
    }
}
