/*
 * Adapts a SimpleCallback to DevResponseCallback, so a device request can report loading and
 * completion to code that only holds a SimpleCallback.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class DevResponseCallbackAdapter(private val callback: SimpleCallback) :
    DevResponseCallback {

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7327)
        // Only response.error reaches onFinish; the rest of the DevResponse is not forwarded.
        callback.onFinish(response.error)
        MethodTrace.exit(7327)
    }

    override fun onLoading() {
        MethodTrace.enter(7322)
        callback.onLoading()
        MethodTrace.exit(7322)
    }
}
