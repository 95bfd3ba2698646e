/*
 * Reports an error code to the callback by wrapping it in a DevResponse alongside an empty string.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun hideInactiveChannelsCallback(
    callback: ResponseCallback,
    errCode: Int
){
    MethodTrace.enter(91563)
    callback.onResponse(DevResponse(errCode, ""))
    MethodTrace.exit(91563)
}
