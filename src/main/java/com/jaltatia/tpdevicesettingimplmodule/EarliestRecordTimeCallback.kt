/*
 * Adapts a device response listener to a SimpleCallback: each response is reduced to its error
 * code, loading notices pass straight through, and method tracing wraps both calls.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class EarliestRecordTimeCallback(private val callback: SimpleCallback) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7279)
        callback.onFinish(response.error)
        MethodTrace.exit(7279)
    }

    override fun onLoading() {
        MethodTrace.enter(7273)
        callback.onLoading()
        MethodTrace.exit(7273)
    }

}
