/*
 * Sets the user's password on the device given by devID through the storage context.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun CoroutineScope.setPasswordContinuation(
    devID: String,
    encryptVersion: Int,
    user: String,
    passwordStr: String,
    callback: RobotControlCallback
){
    MethodTrace.enter(49116)
    // setPwd returns an int error code directly, not a DevResponse.
    val error: Int = TPDeviceInfoStorageContext.setPwd(
        devID, encryptVersion,
        user, passwordStr
    )
    // The code is forwarded unchanged, so the callback treats it like any other onFinish error.
    withContext(Dispatchers.Main){ callback.onFinish(error) }
    MethodTrace.exit(49116)
}
