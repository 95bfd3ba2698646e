/*
 * Converts a (code, body) request result into a ResponseCallback answer: code 0 parses the body
 * and caches its transferCloudAI() form in CloudAIServiceManagerImpl.serviceInfoCache under (key,
 * index); other codes pass on null with TPNetworkContext's message for that code.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceResponseBean
import app.async.ResponseCallback
import tracelog.MethodTrace

class AiServiceInfoCallback(
    private val callback: ResponseCallback<CloudStorageServiceInfo?>?,
    private val key: String,
    private val index: Int,
) : (Pair<Int, String>) -> Unit {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(68459)
        if (result.first == 0) {
            val serviceInfoRspBean =
                TPGson.fromJson(result.second, ServiceResponseBean::class.java)
            serviceInfoRspBean?.let {
                CloudAIServiceManagerImpl.serviceInfoCache[Pair(key, index)] = (it.transferCloudAI())
            }
            // The value is read back from the cache, not the parsed bean, so a null parse still
            // returns any earlier entry for this pair, with code 0.
            callback?.callback(
                0,
                CloudAIServiceManagerImpl.serviceInfoCache[Pair(key, index)],
                ""
            )
        } else {
            callback?.callback(
                result.first,
                null,
                TPNetworkContext.getErrorMessage(result.first)
            )
        }
        MethodTrace.exit(68459)
    }
}
