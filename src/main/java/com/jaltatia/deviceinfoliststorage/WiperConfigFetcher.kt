package com.jaltatia.deviceinfoliststorage

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus

/**
 * Receiver of the wiper result steps (wiperConfigResultDispatcher, wiperRemainingTimeFetcher):
 * hands the work config and the remaining run time on to the caller's callback with the error.
 */
class WiperConfigFetcher {
    fun reportResult(
        workConfig: WiperWorkConfig?,
        remainingTime: Int,
        resultCallback: (Int, WiperWorkConfigAndStatus) -> Unit,
        error: Int
    ) {
        resultCallback(
            error,
            WiperWorkConfigAndStatus(
                workConfig?.mode.orEmpty(),
                workConfig?.duration?.toIntSafe() ?: 0,
                workConfig?.speed.orEmpty(),
                remainingTime
            )
        )
    }
}
