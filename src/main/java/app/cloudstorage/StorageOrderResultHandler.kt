/*
 * Handles an order request's result pair using the order bean that was sent. On code 0 it caches
 * the returned order, and on any other code it reports the looked-up error message; the Long
 * callback always gets value 0.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import tracelog.MethodTrace

class StorageOrderResultHandler(
    private val callback: ResponseCallback<Long>,
    private val orderBean: CloudStorageOrderBean
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(75369)
        if (result.first == 0) {
            TPGson.fromJson(
                result.second,
                CloudStorageOrderResponse::class.java
            )?.let {
                it.order?.let { order ->
                    CloudStorageOrderManager.addOrderToFront(order.toOrderBean().apply {
                        amount = orderBean.amount
                        iccID = orderBean.iccID
                        productType = 10
                    })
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
        MethodTrace.exit(75369)
    }
}
