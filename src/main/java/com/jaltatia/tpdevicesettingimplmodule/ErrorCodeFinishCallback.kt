/*
 * Adapts a device response listener to a SimpleCallback: loading notices pass straight through,
 * and each finished response is reported only by its error code, with the payload dropped.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class ErrorCodeFinishCallback(private val callback: SimpleCallback): DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.begin(6115)
        callback.onFinish(response.error)
        MethodTrace.end(6115)
    }

    override fun onLoading() {
        MethodTrace.begin(6112)
        callback.onLoading()
        MethodTrace.end(6112)
    }
}
