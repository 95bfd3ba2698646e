/*
 * Parses a low-power response from its JSON data and, when a status is present, stores it as the
 * pending sound channel and sets the stream-updating flag from it. The callback then gets a
 * response that carries only the original error code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * Implements the function type, so an instance can be passed wherever a (DevResponse) -> Unit is
 * expected.
 */
class LowPowerStatusHandler(private val callback: ResponseCallback) : (DevResponse) -> Unit {

    override fun invoke(devResponse: DevResponse) {
        handleLowPowerResponse(devResponse)
    }

    private fun handleLowPowerResponse(devResponse: DevResponse) {
        MethodTrace.enter(91650)
        val lowPowerResponse = TPGson.fromJson(devResponse.data, LowPowerResponseBean::class.java)
        if (lowPowerResponse != null) {
            // A null at any step of this chain skips both updates, but the callback below still
            // runs.
            lowPowerResponse.lowPower?.status?.status?.let { status ->
                val newChannel = status.toInt()
                SettingManagerContext.instance.setPendingSoundChannel(newChannel)
                // Channel 1 gives false; any other value, such as 2, gives true.
                SettingManagerContext.instance.setStreamUpdating(newChannel != 1)
            }
        }
        // The parsed data is not forwarded, only the error code.
        callback.onResponse(DevResponse(devResponse.error))
        MethodTrace.exit(91650)
    }
}
