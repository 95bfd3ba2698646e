/*
 * Acts as a function that turns a time-miniature status response into an on/off flag and forwards
 * it, with the error code untouched, to the wrapped callback.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse
import tracelog.MethodTrace

internal class TimeMiniatureStatusHandler(private val callback: (Int, Boolean) -> Unit) :
    (Int, CheckDevTimeMiniatureStatusResponse?) -> Unit {

    override fun invoke(errorCode: Int, responseInfo: CheckDevTimeMiniatureStatusResponse?) {
        MethodTrace.enter(7655)
        notifyTimeMiniature(errorCode, responseInfo)
        MethodTrace.exit(7655)
    }

    private fun notifyTimeMiniature(
        errorCode: Int,
        responseInfo: CheckDevTimeMiniatureStatusResponse?
    ) {
        MethodTrace.enter(7653)
        // A null response or a null flag is reported as false, so only the error code tells a
        // failure apart from a disabled state.
        callback(errorCode, responseInfo?.isTimeMiniatureOpen ?: false)
        MethodTrace.exit(7653)
    }
}
