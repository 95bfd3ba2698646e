/*
 * Converts a code-and-text result into flow card data for a ResponseCallback. On code 0 the text
 * is parsed as FlowUsage JSON and each flow entry becomes one card. On any other code the callback
 * gets an empty list and an error message looked up by that code.
 */
package devicesetting

import app.async.ResponseCallback
import app.devicesetting.viewmodel.FlowCardData
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FlowUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class FlowUsageCallback(private val callback: ResponseCallback<List<FlowCardData>>) :
    (Pair<Int, String>) -> Unit {

    override fun invoke(result: Pair<Int, String>) {
        handleUsage(result)
    }

    private fun handleUsage(result: Pair<Int, String>) {
        MethodTrace.begin(91702)
        if (result.first == 0) {
            val flowUsage: FlowUsage? = TPGson.fromJson(result.second, FlowUsage::class.java)
            // A null parse result or null flows list gives an empty list, and a null date or flow
            // becomes "" or 0.0.
            val list = if (flowUsage == null || flowUsage.flows == null)
                emptyList() else flowUsage.flows?.map {
                FlowCardData(it.date ?: "", it.flow ?: 0.0)
            }
            callback.callback(
                result.first, list ?: emptyList(), result.second
            )
        } else {
            callback.callback(
                result.first,
                emptyList(),
                TPNetworkContext.getErrorMessage(result.first, 4)
            )
        }
        MethodTrace.end(91702)
    }
}
