package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the device for its basic info again, which the device store keeps; the request's code goes
 * to callback.onSuccess on the main thread.
 */
internal class RefreshDeviceInfoCoroutine(
    private val devID: String,
    private val listType: Int,
    private val callback: DeviceInfoCallback
) {
    suspend operator fun invoke() {
        val code = TPDeviceInfoStorageContext.reqBasicInfo(devID, -1, listType)
        withContext(Dispatchers.Main) {
            callback.onSuccess(DevResponse(code))
        }
    }
}
