/*
 * Sets up the device info storage database for a device id, placing it under the absolute path of
 * the application's files directory.
 */
package devicelist

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

fun loginSuccessCoroutine(deviceId: String) {
    MethodTrace.enter(16507)
    val path = BaseApplication.BASEINSTANCE.filesDir.absolutePath
    TPDeviceInfoStorageContext.setupDb(deviceId, path)
    MethodTrace.exit(16507)
}
