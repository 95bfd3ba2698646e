/*
 * Sends a sensitivity rule query to one device channel on the calling coroutine's context, then
 * hands the result to the callback on the main dispatcher.
 */
package app.cloudstorage

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageRuleGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SensitivityRequest(
    deviceId: String,
    channelId: Int,
    ruleGet: CloudStorageRuleGet,
    callback: DevResponseCallback
) {
    MethodTrace.enter(72431)
    val result = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, 0, ruleGet)
    // The function resumes only after the callback has run on the main thread.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(72395)
        callback.onResponse(result)
        MethodTrace.exit(72395)
    }
    MethodTrace.exit(72431)
}
