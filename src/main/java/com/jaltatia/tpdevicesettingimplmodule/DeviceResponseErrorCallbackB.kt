/*
 * Forwards device-response events to a simple callback, relaying loading notices unchanged and
 * tracing each call.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.SimpleCallback
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class DeviceResponseErrorCallbackB(private val callback: SimpleCallback): DevResponseCallback{
    override fun onResponse(devResponse: DevResponse) {
        MethodTrace.enter(7555)
        // The response is reduced to its error code before it reaches onFinish, so its other
        // fields are not passed on.
        callback.onFinish(devResponse.error)
        MethodTrace.exit(7555)
    }

    override fun onLoading() {
        MethodTrace.enter(7553)
        callback.onLoading()
        MethodTrace.exit(7553)
    }
}
