package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace as MethodRecorder

/**
 * Forwards the device response's own error code unchanged as the failure.
 */
internal fun upgradePlugErrorCoroutine(
    listener: SettingStateListener,
    resp: DevResponse
) {
    MethodRecorder.i(91427)
    listener.onFailure(resp.error)
    MethodRecorder.o(91427)
}
