/*
 * Sends a rule-setting request to one device channel on the calling coroutine's context and
 * delivers the device's result to the callback on the main dispatcher.
 */
package app.cloudstorage

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageRuleSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SetRuleRequest(
    deviceId: String,
    channelId: Int,
    ruleSet: CloudStorageRuleSet,
    callback: DevResponseCallback
) {
    MethodTrace.enter(72488)
    val result = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, 0, ruleSet)
    // The callback runs before this function returns.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(72458)
        callback.onResponse(result)
        MethodTrace.exit(72458)
    }
    MethodTrace.exit(72488)
}
