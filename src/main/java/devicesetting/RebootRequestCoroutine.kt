/*
 * Sends an LTE manager setting request for a device channel, then, on the main dispatcher, hands
 * the response and isEnabled to rebootResult.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun rebootRequest(
    deviceId: String,
    channelId: Int,
    lteIndex: Int,
    lteManagerSet: LteManagerSet,
    isEnabled: Boolean,
    callback: ResponseCallback,
) {
    MethodTrace.enter(90580)
    // The last argument is always false here; isEnabled is not sent and only reaches the result
    // step.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId, channelId, lteIndex,
        lteManagerSet, false
    )
    // Deliver the result on the main thread
    withContext(Dispatchers.Main) {
        rebootResult(devResponse, isEnabled, callback)
    }
    MethodTrace.exit(90580)
}
