/*
 * Reads the wiper's remaining time from a status response and reports it with the given work
 * config through reportResult, together with the response error code.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpplayexport.bean.protocolbean.GetWiperStatusResp
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import tracelog.MethodTrace

fun WiperConfigFetcher.wiperRemainingTimeFetcher(
    response: DevResponse,
    wiperId: String,
    initialRemainingTime: Int,

    workConfig: WiperWorkConfig?,

    resultCallback: (Int, WiperWorkConfigAndStatus) -> Unit
) {
    MethodTrace.enter(40635)
    // The initial value is kept when the error is nonzero, parsing fails, or the wiperId entry or
    // its remainingTime field is missing.
    var remainingTime = initialRemainingTime
    if (response.error == 0) {
        TPGson.fromJson(response.data, GetWiperStatusResp::class.java)?.let { wiperStatusResp ->
            wiperStatusResp.wiper?.get(wiperId)?.let {
                it.remainingTime?.let {
                    remainingTime = it.toIntSafe()
                }
            }
        }

    }
    reportResult(
        workConfig,
        remainingTime,

        resultCallback,
        response.error
    )
    MethodTrace.exit(40635)
}
