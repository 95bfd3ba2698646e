/*
 * Passes a device response unchanged to the callback, between trace enter and exit calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun nvrChannelImageInfoResult(
    callback: ResponseCallback,
    devResponse: DevResponse,
) {
    MethodTrace.enter(89851)
    callback.onResponse(devResponse)
    MethodTrace.exit(89851)
}
