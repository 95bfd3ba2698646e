/*
 * Sends a request for audio alarm clock plans to one device channel and returns the device
 * response without parsing it, leaving that to a handler.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqAudioAlarmClockPlan
import tracelog.MethodTrace

/**
 * Coroutine to get audio alarm clock plan list from device.
 */
internal class AudioAlarmClockPlanListCoroutine(
    private val devId: String,
    private val channel: Int,
    private val index: Int
) {
    suspend operator fun invoke(): DevResponse {
        MethodTrace.enter(92923)
        val reqBean = ReqAudioAlarmClockPlan()
        // Any error stays inside the returned DevResponse, including a non-zero error code, for
        // the caller to inspect.
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channel, index, reqBean
        )
        MethodTrace.exit(92923)
        return response
    }
}
