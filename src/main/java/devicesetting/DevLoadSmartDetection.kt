/*
 * Starts loading a device's smart-detection info through the storage layer, passing along the
 * callback and the native request handle.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.CancelableRequestJni
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext

fun loadDevSmartDetection(
    callback: SettingLoadCallback,
    cancelableRequestJni: CancelableRequestJni
) {
    TPDeviceInfoStorageContext.loadDevSmartDetectionInfo(callback, cancelableRequestJni)
}
