/*
 * Adapts a device response listener to a SimpleCallback: only the response's error code is
 * forwarded, loading notices pass straight through, and method tracing wraps both calls.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class HardDiskExtendStatusCallback(private val callback: SimpleCallback) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7295)
        callback.onFinish(response.error)
        MethodTrace.exit(7295)
    }

    override fun onLoading() {
        MethodTrace.enter(7288)
        callback.onLoading()
        MethodTrace.exit(7288)
    }

}
