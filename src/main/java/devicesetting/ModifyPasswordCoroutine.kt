/*
 * Changes a device channel's password through TPDeviceInfoStorageContext on the calling
 * coroutine's dispatcher, then switches to Dispatchers.Main to hand the result, wrapped in a
 * DevResponse, to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun modifyPasswordCoroutine(
    cloudDeviceID: String,
    channelID: Int,
    oldPassword: String,
    password: String,
    userID: String,
    isForceSetPwd: Boolean,
    callback: DevResponseCallback
)= MethodTrace.trace(
    90394
){
    val result = TPDeviceInfoStorageContext.modifyPassword(
        cloudDeviceID,
        channelID,
        oldPassword,
        password,
        userID,
        if (isForceSetPwd) 1 else 0
    )
    withContext(Dispatchers.Main) {
        MethodTrace.trace(
            90380
        ){
            callback.onResponse(DevResponse(result, ""))
        }
    }
}
