/*
 * Hands the callback a fixed DevResponse of code -1 with empty text.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun notifyPlugUpgradeFailedRetry(callback: DevResponseCallback) {
    MethodTrace.enter(89436)
    callback.onResponse(DevResponse(-1, ""))
    MethodTrace.exit(89436)
}
