package com.jaltatia.tpdeviceaddimplmodule

import app.deviceadd.WifiDeviceListener
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.scannedWifiListCoroutine(
    list: ArrayList<TPWOnboardWifiInfo>,
    cameraSsid: String,
    retryCount: Int, timeoutMs: Int,
    listener: WifiDeviceListener
) {
    // getScannedWifiList fills the passed list in place; onWifiInfoFound receives that same list, which
    // may already hold entries the caller put there.
    val code = DevAddContext.getScannedWifiList(list, cameraSsid, retryCount, timeoutMs, TPDeviceInfoStorageContext.getNativeHandle())
    withContext(Dispatchers.Main) {
        if (code < 0) {
            listener.onError(code)
        } else {
            listener.onWifiInfoFound(list)
        }
    }
}
