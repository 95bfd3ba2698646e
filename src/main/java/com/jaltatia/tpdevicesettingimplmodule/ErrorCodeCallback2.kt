/*
 * Adapts a DevResponseCallback to a plain Int lambda. Loading is ignored, and each response passes
 * only its error code to onError, so any response data is dropped.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class ErrorCodeCallback2(val onError: (Int) -> Unit) : DevResponseCallback {

    override fun onLoading() {
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7487)
        onError(response.error)
        MethodTrace.exit(7487)
    }
}
