/*
 * Asks DevAddContext for a camera's soft-AP connect status, then reports on Main: a negative
 * errorCode goes to onError, otherwise status.status goes to onProgress.
 */
package com.jaltatia.tpdeviceaddimplmodule

import app.deviceadd.StateCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.SoftApConnectStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.queryConnectStatusCoroutine(
    cameraInfo: String, cameraCode: Int, timeout: Int,
    listener: StateCallback
) {
    // This query runs on the caller's dispatcher; only the listener call switches to Main.
    val status: SoftApConnectStatus = DevAddContext.onboardReqQueryConnectStatus(cameraInfo, cameraCode, timeout, TPDeviceInfoStorageContext.getNativeHandle())
    val code = status.errorCode
    withContext(Dispatchers.Main) {
        if (code < 0) {
            listener.onError(code)
        } else {
            listener.onProgress(status.status)
        }
    }
}
