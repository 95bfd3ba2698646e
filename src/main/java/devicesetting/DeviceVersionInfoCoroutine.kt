/*
 * Sends a ChmDo payload to one device channel through TPDeviceInfoStorageContext.sendRequest and
 * returns the resulting DevResponse unchanged, with method-trace enter and exit markers around the
 * call.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import tracelog.MethodTrace

internal suspend fun deviceVersionInfoCoroutine(deviceId: String, channelId: Int, taskId: Int, updateData: ChmDo): DevResponse {
    MethodTrace.enter(91726)
    val devResponse = TPDeviceInfoStorageContext.sendRequest<ChmDo>(deviceId, channelId, taskId, updateData)
    MethodTrace.exit(91726)
    return devResponse
}
