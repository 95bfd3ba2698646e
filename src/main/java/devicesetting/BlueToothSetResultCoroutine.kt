/*
 * Applies a Bluetooth set reply to stored state and reports its error code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import tracelog.MethodTrace

suspend fun blueToothSetResultCoroutine(res: DevResponse, devID: String, channelID: Int, subID: Int, status: Boolean, callback: (Int) -> Unit) {
    MethodTrace.enter(90528)
    // Error 0 means success; any other code leaves the stored enable flag unchanged.
    if (res.error == 0) {
        TPDeviceInfoStorageContext.setBluetoothEnable(devID, channelID, subID, status)
    }
    callback(res.error)
    MethodTrace.exit(90528)
}
