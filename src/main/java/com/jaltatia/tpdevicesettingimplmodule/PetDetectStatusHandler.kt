/*
 * Acts as a function that reduces a pet-detection status response to one flag and relays it, with
 * the error code, to the wrapped callback.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse
import tracelog.MethodTrace

internal class PetDetectStatusHandler(private val callback: (Int, Boolean) -> Unit) :
    (Int, CheckDevPetDetStatusResponse?) -> Unit {
    override fun invoke(errorCode: Int, responseInfo: CheckDevPetDetStatusResponse?) {
        MethodTrace.enter(7622)
        notifyPetDetect(errorCode, responseInfo)
        MethodTrace.exit(7622)
    }

    private fun notifyPetDetect(errorCode: Int, responseInfo: CheckDevPetDetStatusResponse?) {
        MethodTrace.enter(7619)
        // A null response and a null isDetectOpen both report false, and the error code passes
        // through unchanged.
        callback(errorCode, responseInfo?.isDetectOpen ?: false)
        MethodTrace.exit(7619)
    }
}
