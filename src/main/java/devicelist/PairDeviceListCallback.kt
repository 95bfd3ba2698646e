/*
 * Adapts a cloud reply to the callback. The JSON body is parsed as Mesh3PairDevice, and the
 * callback gets the original code, the pair device list timestamp, and the message
 * TPNetworkContext maps from that code. The timestamp is empty when it is missing or the body does
 * not parse.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.Mesh3PairDevice
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class PairDeviceListCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(7528)
        val response = TPGson.fromJson(result.second, Mesh3PairDevice::class.java)
        callback.callback(result.first, response?.pairDeviceListTimestamp ?: "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(7528)
    }
}
