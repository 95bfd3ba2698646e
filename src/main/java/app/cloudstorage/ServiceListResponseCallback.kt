/*
 * Merges one page of the cloud service list into the shared caches in
 * CloudStorageServiceManagerImpl: a refresh first resets them, then each page advances the shared
 * offset, is converted, flagged against the channel's current service and appended to that
 * channel's list. Failure codes go to the wrapped callback with their network error message.
 */
package app.cloudstorage

import android.text.TextUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ServiceListResponseCallback(
    private val isRefresh: Boolean,
    private val deviceId: String,
    private val channelId: Int,
    private val resultCallback: ResponseCallback<Int>
) : Function1<Pair<Int, String>, Unit> {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(71485)
        if (result.first == 0) {
            // A refresh clears the lists of every channel, not just this one, but drops only this
            // channel's current service.
            if (isRefresh) {
                CloudStorageServiceManagerImpl.serviceInfoListMap.clear()
                CloudStorageServiceManagerImpl.serviceInfoMap.remove(Pair(deviceId, channelId))
                CloudStorageServiceManagerImpl.cloudServiceOffset = 0
            }
            val serviceListResponseBean = TPGson.fromJson(result.second, ServiceListResponseBean::class.java)
            // The offset is shared across channels: a refresh page of 10 sets it to 10, a
            // following page of 10 to 20; a missing body or list adds 0.
            CloudStorageServiceManagerImpl.cloudServiceOffset += serviceListResponseBean?.serviceList?.size ?: 0
            val serviceInfoList = arrayListOf<CloudStorageServiceInfo>()
            serviceListResponseBean?.serviceList?.forEach { serviceListBean ->
                val serviceInfo = serviceListBean.transfer(0)
                if (TextUtils.equals(serviceInfo.serviceID, CloudStorageServiceManagerImpl.serviceInfoMap[Pair(deviceId, channelId)]?.serviceID)) {
                    serviceInfo.isCurrent = true
                }
                serviceInfoList.add(serviceInfo)
            }
            // The first page stores the new list under the channel key; later pages append to that
            // same list.
            if (CloudStorageServiceManagerImpl.serviceInfoListMap[Pair(deviceId, channelId)] == null) {
                CloudStorageServiceManagerImpl.serviceInfoListMap[Pair(deviceId, channelId)] = serviceInfoList
            } else {
                CloudStorageServiceManagerImpl.serviceInfoListMap[Pair(deviceId, channelId)]?.addAll(serviceInfoList)
            }
            resultCallback.callback(0, 0, "")
        } else {
            resultCallback.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(71485)
    }
}
