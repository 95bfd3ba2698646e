package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

/**
 * Reports loading and the response error code only. The payload is never passed on.
 */
internal class ErrorOnlyCallback(val callback: SimpleCallback) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.v(5808)
        callback.onLoading()
        MethodTrace.y(5808)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.v(5812)
        callback.onFinish(response.error)
        MethodTrace.y(5812)
    }
}
