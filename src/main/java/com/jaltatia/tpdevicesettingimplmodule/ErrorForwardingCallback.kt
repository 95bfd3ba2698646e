/*
 * Bridges DevResponseCallback to SimpleCallback. The loading signal passes through unchanged, and
 * each response is reduced to its error code for onFinish, so any payload in response.data never
 * reaches the caller.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class ErrorForwardingCallback(val callback: SimpleCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(7522)
        callback.onLoading()
        MethodTrace.exit(7522)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7526)
        callback.onFinish(response.error)
        MethodTrace.exit(7526)
    }
}
