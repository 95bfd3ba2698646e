package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Passes the device response on to the callback unchanged.
 */
suspend fun notifyPlugUpgradeResultFinal(callback: DevResponseCallback, response: DevResponse) {
    MethodTrace.v(89446)
    callback.onResponse(response)
    MethodTrace.y(89446)
}
