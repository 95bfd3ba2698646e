/*
 * Hands the callback a fixed DevResponse with code -1 and an empty string.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun notifyPlugUpgradeFailed(callback: DevResponseCallback) {
    MethodTrace.enter(89418)
    callback.onResponse(DevResponse(-1, ""))
    MethodTrace.exit(89418)
}
