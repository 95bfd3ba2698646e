/*
 * Passes the given DevResponse unchanged to the callback, between trace enter and exit calls.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun notifyPlugUpgradeResultSecond(callback: DevResponseCallback, response: DevResponse) {
    MethodTrace.enter(89398)
    callback.onResponse(response)
    MethodTrace.exit(89398)
}
