package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Passes the response through unchanged to the callback.
 */
suspend fun nvrChannelImageInfoResult(
    callback: ResponseCallback,
    devResponse: DevResponse,
) {
    MethodTrace.v(89851)
    callback.onResponse(devResponse)
    MethodTrace.y(89851)
}
