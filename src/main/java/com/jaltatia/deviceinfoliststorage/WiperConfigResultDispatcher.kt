/*
 * Passes a wiper work config and remaining time on to WiperConfigFetcher.reportResult along with
 * the response's error code, without reading the response data.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import tracelog.MethodTrace

fun WiperConfigFetcher.wiperConfigResultDispatcher(
    response: DevResponse,

    workConfig: WiperWorkConfig?,
    remainingTime: Int,

    resultCallback: (Int, WiperWorkConfigAndStatus) -> Unit
) {
    MethodTrace.enter(40584)
    reportResult(
        workConfig,
        remainingTime,

        resultCallback,
        response.error
    )
    MethodTrace.exit(40584)
}
