/*
 * Forwards a low-power status query for one device straight to
 * TPDeviceInfoStorageContext.sendRequest and returns its reply unchanged, between trace enter and
 * exit markers.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerGet
import tracelog.MethodTrace

suspend fun getLowPowerStatusCoroutine(deviceID: String, channel: Int, devId: Int, bean: LowPowerGet): DevResponse {
    MethodTrace.enter(91642)
    val response = TPDeviceInfoStorageContext.sendRequest(deviceID, channel, devId, bean)
    MethodTrace.exit(91642)
    return response
}
