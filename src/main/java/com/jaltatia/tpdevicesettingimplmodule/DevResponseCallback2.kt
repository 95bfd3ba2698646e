/*
 * Bridges a device response to a SimpleCallback. Loading is forwarded as is, and each response
 * runs the interface's default handling first and then reports only its error code.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

private class DevResponseCallback2(private val callback: SimpleCallback): DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(7342)
        callback.onLoading()
        MethodTrace.exit(7342)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7347)
        super.onResponse(response)
        callback.onFinish(response.error)
        MethodTrace.exit(7347)
    }

}
