/*
 * Adapts a device-response listener to a simple callback, passing loading notices straight through
 * and tracing each call.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.SimpleCallback
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class DeviceResponseErrorCallback(private val callback: SimpleCallback) : DevResponseCallback {
    override fun onResponse(devResponse: DevResponse) {
        MethodTrace.enter(7542)
        // Only the response's error code reaches the caller; any other response data is dropped.
        callback.onFinish(devResponse.error)
        MethodTrace.exit(7542)
    }

    override fun onLoading() {
        MethodTrace.enter(7538)
        callback.onLoading()
        MethodTrace.exit(7538)
    }
}
