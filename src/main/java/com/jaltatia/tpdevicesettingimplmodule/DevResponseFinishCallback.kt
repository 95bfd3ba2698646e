/*
 * Bridges a DevResponseCallback to a SimpleCallback: onLoading is forwarded unchanged, and
 * onResponse reduces the DevResponse to its error code.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import app.callback3.SimpleCallback
import tracelog.MethodTrace

/**
 * 设备响应对象回调
 */
class DevResponseFinishCallback(private val callback: SimpleCallback) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.enter(7439)
        callback.onLoading()
        MethodTrace.exit(7439)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7443)
        // Only response.error reaches the callback, so any response payload is not passed on.
        callback.onFinish(response.error)
        MethodTrace.exit(7443)
    }
}
