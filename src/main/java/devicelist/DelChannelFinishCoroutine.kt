/*
 * Forwards the error of a finished channel-deletion response to the load callback's onFinish.
 */
package devicelist

import app.callback2.LoadCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * NVR删除通道请求完成后回调结果 [DeviceListManagerImplement]
 */

fun delChannelFinish(
    callback: LoadCallback,
    devResponse: DevResponse
) {
    MethodTrace.enter(13353)

    callback.onFinish(devResponse.error)

    MethodTrace.exit(13353)
}
