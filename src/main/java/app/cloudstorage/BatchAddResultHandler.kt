/*
 * Turns a batch-add result into local state and a caller notification. On an IO coroutine, a zero
 * code has its body parsed into an order that goes to the front of the manager's list. The
 * callback then runs on the main thread, whatever the code.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class BatchAddResultHandler(
    private val bean: CloudStorageOrderBean,
    private val callback: ResponseCallback<Long>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(75952)
        CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(75937)
            // Only code 0 is parsed. Any other code goes straight to the callback, which receives
            // that code.
            if (result.first == 0) {
                // A null at any step of this chain drops the order, but the callback below still
                // fires.
                TPGson.fromJson(result.second, CloudStorageOrderResponse::class.java)?.order?.toOrderBean()?.let {
                    // The device type is copied only for AI-analysis meal orders.
                    if (bean.isSelectAiAnalysisMeal) {
                        it.deviceType = bean.deviceType
                    }
                    CloudStorageOrderManager.addOrderToFront(it)
                }
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(75917)
                callback.callback(result.first, 0, TPNetworkContext.getErrorMessage(result.first, 4))
                MethodTrace.exit(75917)
            }
            MethodTrace.exit(75937)
        }
        MethodTrace.exit(75952)
    }
}
