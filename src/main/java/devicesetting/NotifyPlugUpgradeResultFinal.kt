/*
 * Passes the given DevResponse unchanged to the callback, between trace enter and exit calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun notifyPlugUpgradeResultFinal(callback: DevResponseCallback, response: DevResponse) {
    MethodTrace.enter(89446)
    callback.onResponse(response)
    MethodTrace.exit(89446)
}
