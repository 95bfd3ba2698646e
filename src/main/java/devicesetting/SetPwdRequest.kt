/*
 * Changes a channel password through the device-info storage, then passes the resulting error code
 * to a simple callback on the main thread.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SetPwdRequest(
    cloudDeviceId: String,
    channelId: Int,
    oldPwd: String,
    newPwd: String,
    responseFun: SimpleCallback
) {
    MethodTrace.enter(90819)
    val rawErrCode = TPDeviceInfoStorageContext.changePassword(cloudDeviceId, channelId, oldPwd, newPwd)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90810)
        // The code is passed on unchanged for the caller to interpret.
        responseFun.onFinish(rawErrCode)
        MethodTrace.exit(90810)
    }
    MethodTrace.exit(90819)
}
