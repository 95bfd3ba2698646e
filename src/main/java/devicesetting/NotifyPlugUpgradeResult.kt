/*
 * Passes the given DevResponse unchanged to the callback, between trace enter and exit calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun notifyPlugUpgradeResult(callback: DevResponseCallback, response: DevResponse) {
    MethodTrace.enter(89386)
    callback.onResponse(response)
    MethodTrace.exit(89386)
}
