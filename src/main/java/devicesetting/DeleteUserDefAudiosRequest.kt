/*
 * Sends a user-defined audio alarm request for one device channel through
 * TPDeviceInfoStorageContext and returns its DevResponse unchanged, without touching any locally
 * held audio list.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmDo
import tracelog.MethodTrace

fun deleteUserDefAudiosRequest(
        deviceId: String,
        channelId: Int,
        chnType: Int,
        any: UsrDefAudioAlarmDo
): DevResponse {
    MethodTrace.enter(92906)
    val resp = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, chnType, any, true)
    MethodTrace.exit(92906)
    return resp
}
