package app.cloudstorage

import android.text.TextUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import app.async.ResponseCallback
import tracelog.MethodTrace as MethodRecorder

private class ServiceListResponseHandler(
    private val refresh: Boolean,
    private val deviceId: String,
    private val channelId: Int,
    private val callback: ResponseCallback<Int>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodRecorder.i(68553)
        if (result.first == 0) {
            // A refresh drops every cached list, not only this pair's, and restarts paging from
            // zero.
            if (this.refresh) {
                CloudAIServiceManagerImpl.serviceInfoListCache.clear()
                CloudAIServiceManagerImpl.serviceInfoCache.remove(Pair(deviceId, channelId))
                CloudAIServiceManagerImpl.startIndex = 0
            }
            val response = TPGson.fromJson(result.second, ServiceListResponseBean::class.java)
            // The next page offset grows by the count received, e.g. 40 plus a 20-item page gives
            // 60.
            CloudAIServiceManagerImpl.startIndex += response?.serviceList?.size ?: 0
            val list = arrayListOf<CloudStorageServiceInfo>()
            response?.serviceList?.forEach {
                it.transferCloudAI().apply {
                    // Marks the entry matching the cached serviceID for this pair; after a refresh
                    // that cache entry was just removed, so the lookup finds nothing.
                    if (TextUtils.equals(this.serviceID, CloudAIServiceManagerImpl.serviceInfoCache[Pair(deviceId, channelId)]?.serviceID)) {
                        current = true
                    }
                    list.add(this)
                }
            }

            // Without a refresh, each page is appended to this pair's existing list.
            if (CloudAIServiceManagerImpl.serviceInfoListCache[Pair(deviceId, channelId)] == null) {
                CloudAIServiceManagerImpl.serviceInfoListCache[Pair(deviceId, channelId)] = list
            } else {
                CloudAIServiceManagerImpl.serviceInfoListCache[Pair(deviceId, channelId)]?.addAll(list)
            }

            callback.callback(0, 0, "")
        } else {
            callback.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodRecorder.o(68553)
    }

}
