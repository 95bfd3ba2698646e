/*
 * Changes a device channel's password from oldPwd to newPwd and reports the resulting error code
 * to the listener on the main thread.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun setPwdCoroutine(deviceId: String, channel: Int, oldPwd: String, newPwd: String, needCheck: Boolean, listener: FinishListener) {
    MethodTrace.enter(10206)
    // needCheck is forwarded as the isIpc flag.
    val errorCode = TPDeviceInfoStorageContext.changePassword(deviceId, channel, oldPwd, newPwd, isIpc = needCheck)
    withContext(Dispatchers.Main) {
        listener.onFinish(errorCode)
    }
    MethodTrace.exit(10206)
}
