/*
 * Reads a wiper's work configuration for one device channel, and for cycle mode also requests its
 * status so remaining time can be worked out. invokeSuspend sends the work_config request and
 * parses the reply with TPGson. It then either hands off to WiperConfigFetcher on the main
 * dispatcher or reports the parsed config through the local reportResult helper, giving deliver an
 * error code and a WiperWorkConfigAndStatus.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.bean.WiperMode
import com.jaltatia.tpplayexport.bean.protocolbean.CommonNameBean
import com.jaltatia.tpplayexport.bean.protocolbean.GetWiperStatusAndWorkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.GetWiperWorkConfigResp
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class WiperConfigFetchCoroutine internal constructor(
    private val deviceId: String,
    private val channel: Int,
    private val subId: Int,
    private val deliver: (Int, WiperWorkConfigAndStatus) -> Unit
) {
    suspend fun invokeSuspend(): Unit {
        MethodTrace.enter(40696)
        // workConfig stays null until the reply is parsed, and status is never changed here, so
        // both reportResult and the cycle hand-off pass 0.
        var workConfig: WiperWorkConfig? = null
        var status = 0

        // Hands the fetched work config and wiper status to the caller
        fun reportResult(error: Int) {
            MethodTrace.enter(40722)
            // Missing fields fall back: a null mode or speed becomes an empty string, and a null
            // duration, or one that toIntSafe maps to null, becomes 0.
            val configAndStatus = WiperWorkConfigAndStatus(
                workConfig?.mode.orEmpty(),
                workConfig?.duration?.toIntSafe() ?: 0,
                workConfig?.speed.orEmpty(),
                status
            )
            deliver(error, configAndStatus)
            MethodTrace.exit(40722)
        }

        // The id resolved here is both the request's CommonNameBean and the key into the parsed
        // wiper map, so the two must agree.
        val workConfigCommonNameId = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId, channel, subId, sensorName = "work_config"
        )
        val workResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channel,
            subId,
            GetWiperStatusAndWorkConfig(CommonNameBean(workConfigCommonNameId)),
            false
        )
        val workConfigResult =
            TPGson.fromJson<GetWiperWorkConfigResp>(workResponse.data, GetWiperWorkConfigResp::class.java)
        // If parsing yields null or the key is absent, workConfig stays null, the mode check below
        // fails, and the plain report path runs.
        workConfig = workConfigResult?.wiper?.get(workConfigCommonNameId)
        // The status request runs only when the config request returned error 0 and the mode
        // equals WiperMode.CYCLE.value, and every other case reports workResponse.error.
        if (workResponse.error == 0 && workConfig?.mode == WiperMode.CYCLE.value) {
            val statusCommonNameId =
                TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channel, subId, sensorName = "status")
            val statusResponse = TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                channel,
                subId,
                GetWiperStatusAndWorkConfig(CommonNameBean(statusCommonNameId)),
                false
            )
            // In the cycle branch the reported error is the status request's, so a status failure
            // is surfaced even though the config itself was read; the remaining time is read from
            // the status reply under the same name.
            withContext(Dispatchers.Main) {
                WiperConfigFetcher().wiperRemainingTimeFetcher(statusResponse, statusCommonNameId, status, workConfig, deliver)
            }
            MethodTrace.exit(40696)
            return
        }
        withContext(Dispatchers.Main) {
            reportResult(workResponse.error)
        }
        MethodTrace.exit(40696)
    }
}
