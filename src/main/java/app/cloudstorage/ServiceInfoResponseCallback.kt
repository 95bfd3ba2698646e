/*
 * Handles a service-info response for one device and channel. On code 0 the JSON is parsed,
 * converted with transfer(0) and cached in the manager's map under (deviceId, channelId), and that
 * cached entry goes to the optional callback. A null parse reports -1 with its error message. A
 * non-zero code is forwarded with no info.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceResponseBean
import tracelog.MethodTrace

private class ServiceInfoResponseCallback(private val deviceId: String, private val channelId: Int, private val callback: ResponseCallback<CloudStorageServiceInfo?>?) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(71402)
        if (result.first == 0) {
            TPGson.fromJson(result.second, ServiceResponseBean::class.java)?.also { serviceInfoListBean ->
                CloudStorageServiceManagerImpl.serviceInfoMap[Pair(deviceId, channelId)] = serviceInfoListBean.transfer(0)
                // The callback gets the value read back from the map under the same key, not a
                // separate copy of the converted value.
                callback?.callback(0, CloudStorageServiceManagerImpl.serviceInfoMap[Pair(deviceId, channelId)], "")
            } ?: callback?.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
        } else {
            callback?.callback(result.first, null, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(71402)
    }
}
