/*
 * Handles paged service-list replies and device-list batch replies, keeping the shared caches on
 * CloudAIServiceManagerImpl in step. A page reply is parsed, and each entry matching the cached
 * current service is marked. The entries are then appended to the per-(device, channel) list. A
 * refresh first clears the caches and resets the paging offset. BatchHandler collects services
 * across batches and either continues through queryDeviceSupportPage or reports everything
 * collected.
 */
package app.cloudstorage

import android.text.TextUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal class ServiceListResponseHandler(
    private val refresh: Boolean,
    private val deviceId: String,
    private val channelId: Int,
    private val callback: ResponseCallback<Int>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(68553)
        if (result.first == 0) {
            // A refresh clears the whole list cache for every device but removes only this pair's
            // current-service entry, and it restarts paging at 0.
            if (this.refresh) {
                CloudAIServiceManagerImpl.serviceInfoListCache.clear()
                CloudAIServiceManagerImpl.serviceInfoCache.remove(Pair(deviceId, channelId))
                CloudAIServiceManagerImpl.startIndex = 0
            }
            val response = TPGson.fromJson(result.second, ServiceListResponseBean::class.java)
            // The offset advances by the number of items received, e.g. from 20 to 30 after a
            // 10-item page; a missing list adds 0.
            CloudAIServiceManagerImpl.startIndex += response?.serviceList?.size ?: 0
            val list = arrayListOf<CloudStorageServiceInfo>()
            response?.serviceList?.forEach {
                it.transferCloudAI().apply {
                    // On a refresh the cache entry was removed above, so this lookup yields null,
                    // and TextUtils.equals then matches only an item whose serviceID is also null.
                    if (TextUtils.equals(this.serviceID, CloudAIServiceManagerImpl.serviceInfoCache[Pair(deviceId, channelId)]?.serviceID)) {
                        isCurrent = true
                    }
                    list.add(this)
                }
            }

            // The first page stores the new list and later pages append to it, so pages accumulate
            // until a refresh clears the cache.
            if (CloudAIServiceManagerImpl.serviceInfoListCache[Pair(deviceId, channelId)] == null) {
                CloudAIServiceManagerImpl.serviceInfoListCache[Pair(deviceId, channelId)] = list
            } else {
                CloudAIServiceManagerImpl.serviceInfoListCache[Pair(deviceId, channelId)]?.addAll(list)
            }

            // Success reports 0 as both code and value; the parsed services reach callers only
            // through the cache.
            callback.callback(0, 0, "")
        } else {
            // On failure the caches and offset stay as they were, and the code is passed as both
            // code and value.
            callback.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(68553)
    }

    /**
     * Completion handler for getServiceInfoByDeviceList requests: collects the returned services and
     * either requests the next batch or reports the collected result.
     */
    class BatchHandler(
        private val deviceIds: List<String>,
        private val limit: Int,
        private val scope: CoroutineScope,
        private val serviceIds: IntArray,
        private val result: MutableList<CloudStorageServiceInfo>,
        private val callback: ResponseCallback<List<CloudStorageServiceInfo>?>,
    ) : (Pair<Int, String>) -> Unit {
        override fun invoke(resp: Pair<Int, String>) {
            MethodTrace.enter(72916)
            if (resp.first == 0) {
                // A body that does not parse is skipped, yet the request still counts as a success
                // and proceeds.
                TPGson.fromJson(resp.second, ServiceListResponseBean::class.java)?.let { bean ->
                    bean.serviceList?.forEach { cloudStorageServiceInfo ->
                        cloudStorageServiceInfo.transferForGetServiceByDeviceList().apply {
                            // Every service returned here is flagged current, unlike the page
                            // handler, which compares against serviceInfoCache.
                            isCurrent = true
                            result.add(this)
                        }
                    }
                }
                // With more ids than limit, queryDeviceSupportPage is called again with the same
                // ids, scope and growing result list; otherwise everything collected is delivered
                // with code 0.
                if (deviceIds.size > limit) {
                    CloudStorageServiceManagerImpl.queryDeviceSupportPage(
                        scope,
                        deviceIds,
                        serviceIds,
                        limit,
                        result,
                        callback,
                    )
                } else {
                    callback.callback(0, result, "")
                }
            } else {
                // On failure the services gathered so far are still passed along with the error
                // code.
                callback.callback(
                    resp.first,
                    result,
                    TPNetworkContext.getErrorMessage(resp.first),
                )
            }
            MethodTrace.exit(72916)
        }
    }
}
