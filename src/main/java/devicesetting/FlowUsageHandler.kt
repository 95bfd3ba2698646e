/*
 * Handles a (code, body) pair for flow usage: on code 0 it parses the body into FlowUsage and maps
 * each entry to a FlowCardData of month and flow divided by 1024, otherwise it reports an empty
 * list with a network error message for that code.
 */
package devicesetting

import app.async.ResponseCallback
import app.devicesetting.viewmodel.FlowCardData
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FlowUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class FlowUsageHandler(private val responseCallback: ResponseCallback<List<FlowCardData>>) :
    Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(91720)
        if (result.first == 0) {
            val usage = TPGson.fromJson(result.second, FlowUsage::class.java)
            // A null parse result or null flows list gives an empty list, still reported with code
            // 0 and the raw body as text.
            val dataList = usage?.flows?.let { data ->
                data.map { item ->
                    FlowCardData(
                        item.month.orEmpty(),
                        item.flow?.let { f -> f / 1024 } ?: 0.0
                    )
                }
            } ?: emptyList()
            responseCallback.callback(
                result.first,
                dataList,
                result.second
            )
        } else {
            responseCallback.callback(
                result.first,
                emptyList(),
                TPNetworkContext.getErrorMessage(result.first, 4)
            )
        }
        MethodTrace.exit(91720)
    }
}
