/*
 * Sends a user-defined audio alarm for one device channel through the storage context and returns
 * the device response; calling an instance as a suspend function performs the send.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmDo
import tracelog.MethodTrace

class TestUserDefAudioAlarmRequest(private val devID: String,
                                    private val channelID: Int,
                                    private val listType: Int,
                                    private val audioAlarm: com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmDo) {

    suspend operator fun invoke(): DevResponse {
        // Enter and exit use the same trace id, so the two records bracket the send.
        MethodTrace.enter(93215)
        // The remaining request options keep their default values.
        val response =
            TPDeviceInfoStorageContext.sendRequest(devID, channelID, listType, audioAlarm, true)
        MethodTrace.exit(93215)
        return response
    }
}
