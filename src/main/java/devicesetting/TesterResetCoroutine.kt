/*
 * Sends the given reset bean, which may be null, as a request for the device through the device
 * info storage and returns its response unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetBean
import tracelog.MethodTrace

internal suspend fun testerResetCoroutine(
    deviceId: String, listType: Int, resetBean: ChmResetBean?
): DevResponse {
    MethodTrace.begin(91031)
    val result = TPDeviceInfoStorageContext.sendRequest(
        deviceId, -1, listType, resetBean, false
    )
    MethodTrace.end(91031)
    return result
}
