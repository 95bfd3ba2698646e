/*
 * Acts as a function that unpacks a study-care config response into two flags and forwards them,
 * with the error code, to the three-argument callback.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevStudyCareConfigResponse
import tracelog.MethodTrace

internal class StudyCareStatusHandler(private val callback: (Int, Boolean, Boolean) -> Unit) :
    (Int, CheckDevStudyCareConfigResponse?) -> Unit {

    override fun invoke(errorCode: Int, responseInfo: CheckDevStudyCareConfigResponse?) {
        MethodTrace.enter(7640)
        notifyStudyCare(errorCode, responseInfo)
        MethodTrace.exit(7640)
    }

    private fun notifyStudyCare(errorCode: Int, responseInfo: CheckDevStudyCareConfigResponse?) {
        MethodTrace.enter(7636)
        // Each flag defaults to false on its own. A response without learningCare reports both as
        // off.
        callback(
            errorCode, responseInfo?.learningCare?.enabled ?: false,
            responseInfo?.learningCare?.miniatureEnabled ?: false
        )
        MethodTrace.exit(7636)
    }
}
