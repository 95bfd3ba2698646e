/*
 * Sends the given UsrDefAudioAlarmGet request to the device and returns the DevResponse unchanged,
 * inside trace markers. Callers must check its error and read its data themselves.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmGet
import tracelog.MethodTrace

fun userDefAudioAlarmTask(
    devId: String,
    channelId: Int,
    listId: Int,
    stru: UsrDefAudioAlarmGet
): DevResponse {
    MethodTrace.enter(92953)
    TPDeviceInfoStorageContext.sendRequest(devId, channelId, listId, stru, true).apply {
        MethodTrace.exit(92953)
        return this
    }
}
