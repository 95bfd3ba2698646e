/*
 * Converts a finished device request into a signal level for the callback. On success it ignores
 * the response body and reads the RSRP from SettingManagerContext's LTE status info. On any error
 * it reports level 0.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class SignalStrengthCallbackAdapter(private val callback: (Int, Int) -> Unit) :
    DevResponseCallback {
    /**
     * Loading events are ignored, so only the final response reaches the callback.
     */
    override fun onLoading() {
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(5931)
        if (response.error == 0) {
            val rsrp = SettingManagerContext.instance.getDeviceLteStatusInfo().rsrp
            // Map the RSRP value to a signal level from 0 to 4
            val signalLevel = if (rsrp > -128) {
                // Bands are 10 units wide. For example, -110 is above -118 but at most -108, so it
                // gives level 2. Values of -128 or lower, and any positive value, give 0.
                if (rsrp <= -118) {
                    1
                } else if (rsrp <= -108) {
                    2
                } else if (rsrp <= -98) {
                    3
                } else if (rsrp <= 0) {
                    4
                } else {
                    0
                }
            } else {
                0
            }
            callback.invoke(response.error, signalLevel)
        } else {
            callback.invoke(response.error, 0)
        }
        MethodTrace.exit(5931)
    }
}
