/*
 * Forwards DevResponseCallback events to a SimpleCallback. onLoading passes straight through, and
 * only the response's error code reaches onFinish, so any response data is dropped.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.SimpleCallback
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class ErrorCodeCallbackAdapter(private val callback: SimpleCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(7604)
        callback.onLoading()
        MethodTrace.exit(7604)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7606)
        callback.onFinish(response.error)
        MethodTrace.exit(7606)
    }
}
