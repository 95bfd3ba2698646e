package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Reports failure with a synthetic response: code -1, empty body.
 */
suspend fun notifyPlugUpgradeFailed(callback: DevResponseCallback) {
    MethodTrace.v(89418)
    callback.onResponse(DevResponse(-1, ""))
    MethodTrace.y(89418)
}
