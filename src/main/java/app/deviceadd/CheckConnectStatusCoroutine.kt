/*
 * Queries the connection status of a device channel, then reports both the request's error code
 * and the parsed status number to the callback.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.CheckConnectStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ConnectStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DoorbellRing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun checkConnectStatusCoroutine(deviceId: String, channel: Int, callback: LoadingProgressListener) {
    MethodTrace.enter(5915)
    // The second argument is -1, the same value turnOffSimpleModeCoroutine passes for it.
    val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, channel, CheckConnectStatus(DoorbellRing("null")))
    // Status stays 0 when the request fails, when parsing yields null, or when the parsed status
    // field is null.
    var status = 0
    if (response.error == 0) {
        status = TPGson.fromJson(response.data, ConnectStatus::class.java)?.status?.toInt() ?: 0
    }
    // The callback always runs on the main thread, even on request failure, with the response's code.
    withContext(Dispatchers.Main) {
        callback.onProgress(response.error, status)
    }
    MethodTrace.exit(5915)
}
