/*
 * Sends one request for a device channel through TPDeviceInfoStorageContext and returns its
 * response, which may be null, without inspecting it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import tracelog.MethodTrace

internal fun startIpcUpdateCoroutine(
    devID: String?,
    channelId: Int,
    uploadMethod: Int,
    doReq: ChmDo?
): DevResponse? {
    MethodTrace.enter(91738)
    // remaining parameters keep their defaults
    val result = TPDeviceInfoStorageContext.sendRequest(
        devID.orEmpty(), channelId, uploadMethod, doReq
    )
    MethodTrace.exit(91738)
    return result
}
