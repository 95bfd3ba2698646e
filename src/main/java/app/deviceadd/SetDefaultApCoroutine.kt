package app.deviceadd

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DefaultAp
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Wlan
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.WlanSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets the device's own access point (default_ap): its key and SSID; a null one is left out and
 * stays as it is. The answer always goes to callback.onSuccess on the main thread.
 */
internal class SetDefaultApCoroutine(
    private val key: String?,
    private val ssid: String?,
    private val devID: String,
    private val listType: Int,
    private val callback: DeviceInfoCallback
) {
    suspend operator fun invoke() {
        val request = WlanSet(Wlan(DefaultAp(key = key, ssid = ssid)))
        val response = TPDeviceInfoStorageContext.sendRequest(devID, -1, listType, request, false)
        withContext(Dispatchers.Main) {
            callback.onSuccess(response)
        }
    }
}
