/*
 * Bridges DevResponseCallback events to a FinishCallback. onLoading is relayed directly, and each
 * DevResponse is unpacked into the error code and data arguments of onFinish, failed or not.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.FinishCallback
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class DeviceDataCallbackAdapter(private val callback: FinishCallback) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.enter(5945)
        callback.onLoading()
        MethodTrace.exit(5945)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(5949)
        callback.onFinish(response.error, response.data)
        MethodTrace.exit(5949)
    }
}
