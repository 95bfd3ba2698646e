package devicesetting

import app.async.ResponseCallback
import app.devicesetting.viewmodel.FlowCardData
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FlowUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Turns a (code, body) pair into flow cards; code 0 means success and the body is parsed, any
 * other code sends an empty list with a looked-up error message.
 */
class FlowUsageHandler(private val responseCallback: ResponseCallback<List<FlowCardData>>) :
    Function1<Pair<Int, String>, Unit> {
    override fun invoke(p1: Pair<Int, String>) {
        MethodTrace.v(91720)
        if (p1.first == 0) {
            val usage = TPGson.fromJson(p1.second, FlowUsage::class.java)
            val dataList = usage?.flows?.let { data ->
                data.map { item ->
                    FlowCardData(
                        item.month.orEmpty(),
                        item.flow?.let { f -> f / 1024 } ?: 0.0
                    )
                }
            } ?: emptyList()
            responseCallback.callback(
                p1.first,
                dataList,
                p1.second
            )
        } else {
            responseCallback.callback(
                p1.first,
                emptyList(),
                TPNetworkContext.getErrorMessage(p1.first, 4)
            )
        }
        MethodTrace.y(91720)
    }
}
