/*
 * Stores isEnabled as the video-encryption flag only when the error code is 0, then always passes
 * the full response to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

suspend fun rebootResult(
    devResponse: DevResponse,
    isEnabled: Boolean,
    callback: ResponseCallback,
) {
    MethodTrace.enter(90573)
    // Any nonzero code, such as -1, leaves the stored flag unchanged.
    if (devResponse.error == 0) {
        SettingManagerContext.instance.setVideoEncrypted(isEnabled)
    }
    callback.onResponse(devResponse)
    MethodTrace.exit(90573)
}
