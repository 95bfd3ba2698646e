/*
 * Adapts a list-of-services callback to an Int callback. Each returned service is cached under its
 * (cloud device id, channel) key before the code is passed on.
 */
package app.cloudstorage

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class StorageServiceListCallback(
    private val callback: ResponseCallback<Int>?
) : ResponseCallback<List<CloudStorageServiceInfo>> {
    override fun onRequest() {
        MethodTrace.enter(68024)
        super.onRequest()
        MethodTrace.exit(68024)
    }

    override fun callback(code: Int, obj: List<CloudStorageServiceInfo>, msg: String) {
        MethodTrace.enter(68021)
        if (code == 0) {
            // Each service goes into both pendingServiceInfos and serviceInfoCache; a repeated key
            // overwrites, so the last entry wins.
            obj.forEach {
                CloudAIServiceManagerImpl.pendingServiceInfos[Pair(it.cloudDeviceID, it.channelID)] = it
                CloudAIServiceManagerImpl.serviceInfoCache[Pair(it.cloudDeviceID, it.channelID)] = it
            }
        }
        // The code is forwarded as both code and value even on failure, and a null callback skips
        // reporting.
        callback?.callback(code, code, msg)
        MethodTrace.exit(68021)
    }
}
