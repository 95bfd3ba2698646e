/*
 * Sends a ChmDo request for the given device, channel and list ids. It suspends until sendRequest
 * returns and hands back the DevResponse unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import tracelog.MethodTrace

internal suspend fun onlineUpdateIpcCoroutine(deviceID: String, channelID: Int, listID: Int,
                                              chmDo: ChmDo
): DevResponse {
    MethodTrace.enter(91682)
    val response = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, listID, chmDo)
    MethodTrace.exit(91682)
    return response
}
