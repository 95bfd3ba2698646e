/*
 * Refreshes the manager's shared service-info map from a list of services in use, then forwards
 * the result code to an Int listener. On code 0, every cached entry is first marked unused. Each
 * listed service is then stored under its (cloud device ID, channel ID) key and marked used.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

internal class ServiceInfoListCallback(private val listener: ResponseCallback<Int>) : ResponseCallback<List<CloudStorageServiceInfo>?> {
    private fun onServiceInfoList(i: Int, list: List<CloudStorageServiceInfo>?, s: String) {
        MethodTrace.enter(72303)
        if (i == 0) {
            // Resetting every flag first means cached services missing from the new list end up
            // marked unused.
            CloudStorageServiceManagerImpl.serviceInfoMap.forEach {
                it.value.setIsUsedInMyCloudStorage(false)
            }
            list?.forEach { serviceInfo ->
                CloudStorageServiceManagerImpl.serviceInfoMap[Pair(serviceInfo.cloudDeviceID, serviceInfo.channelID)] = serviceInfo
                CloudStorageServiceManagerImpl.serviceInfoMap[Pair(serviceInfo.cloudDeviceID, serviceInfo.channelID)]?.apply {
                    setIsUsedInMyCloudStorage(true)
                }
            }

        }
        // Runs on failure too, with the code as both result and response, so the listener hears
        // back in every case.
        listener.callback(i, i, s)
        MethodTrace.exit(72303)
    }

    override fun onRequest() {
        MethodTrace.enter(72306)
        super.onRequest()
        MethodTrace.exit(72306)
    }

    override fun callback(i: Int, data: List<CloudStorageServiceInfo>?, msg: String) {
        onServiceInfoList(i, data, msg)
    }

}
