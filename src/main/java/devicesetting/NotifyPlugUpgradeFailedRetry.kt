package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Reports failure the same way as notifyPlugUpgradeFailed: code -1, empty body.
 */
suspend fun notifyPlugUpgradeFailedRetry(callback: DevResponseCallback) {
    MethodTrace.v(89436)
    callback.onResponse(DevResponse(-1, ""))
    MethodTrace.y(89436)
}
