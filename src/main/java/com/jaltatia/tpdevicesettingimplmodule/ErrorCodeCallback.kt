/*
 * Bridges device responses to a SimpleCallback. Loading is forwarded, and each response reports
 * only its error code, dropping the data and skipping the interface's default onResponse.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

private class ErrorCodeCallback(private val callback: SimpleCallback): DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(7353)
        callback.onLoading()
        MethodTrace.exit(7353)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7360)
        callback.onFinish(response.error)
        MethodTrace.exit(7360)
    }

}
