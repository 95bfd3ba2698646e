/*
 * Hands the callback a fixed DevResponse with code -2 and an empty string.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun notifyPlugUpgradeError(callback: DevResponseCallback) {
    MethodTrace.enter(89427)
    callback.onResponse(DevResponse(-2, ""))
    MethodTrace.exit(89427)
}
