/*
 * Turns device-setting responses into SimpleCallback calls. onResponse passes on only the
 * response's error field, through onFinish. onLoading is passed through unchanged.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.SimpleCallback
import devicesetting.ResponseCallback
import tracelog.MethodTrace

class DeviceResponseForwarder(private val callback: SimpleCallback): ResponseCallback {

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7305)
        // Only the error code is passed on, so the SimpleCallback never sees any other data in the
        // DevResponse.
        callback.onFinish(response.error)
        MethodTrace.exit(7305)
    }

    override fun onLoading() {
        MethodTrace.enter(7303)
        callback.onLoading()
        MethodTrace.exit(7303)
    }
}
