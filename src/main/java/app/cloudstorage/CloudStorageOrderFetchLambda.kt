/*
 * Handles a (code, body) result for the order list. On code 0 it parses the body, optionally drops
 * cached orders of the given type, and merges the parsed orders into the shared manager list. It
 * then reports the manager's whole list on the main thread.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderListResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class CloudStorageOrderFetchLambda(
    private val clearBeforeAdd: Boolean, private val orderType: Int,
    private val listCallback: ResponseCallback<java.util.ArrayList<CloudStorageOrderBean>>
) : (Pair<Int, String?>) -> Unit {
    override fun invoke(it: Pair<Int, String?>) {
        MethodTrace.enter(76155)
        // A new IO scope is made for each call, so the work is not tied to any caller's lifecycle,
        // and invoke returns before parsing finishes.
        CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(76139)
            if (it.first == 0) {
                val cloudStorageOrderListResponse =
                    TPGson.fromJson(it.second, CloudStorageOrderListResponse::class.java)
                // Removal runs only after code 0, so a failed request keeps the cached orders.
                if (clearBeforeAdd) {
                    CloudStorageOrderManager.removeOrdersByType(orderType)
                }
                cloudStorageOrderListResponse?.let {
                    CloudStorageOrderManager.syncOrders(it)
                }
            }

            withContext(Dispatchers.Main) {
                MethodTrace.enter(76126)
                listCallback.callback(
                    it.first,
                    CloudStorageOrderManager.orderList,
                    TPNetworkContext.getErrorMessage(it.first, 4)
                )
                MethodTrace.exit(76126)
            }
            MethodTrace.exit(76139)
        }
        MethodTrace.exit(76155)
    }

}
