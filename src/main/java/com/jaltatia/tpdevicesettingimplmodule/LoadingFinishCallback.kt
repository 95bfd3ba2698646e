/*
 * Bridges a DevResponseCallback to a SimpleCallback: onLoading is forwarded unchanged and
 * onResponse passes on only the response's error code, so no response data reaches the caller.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class LoadingFinishCallback(private val callback: SimpleCallback): DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.begin(7111)
        callback.onFinish(response.error)
        MethodTrace.end(7111)
    }

    override fun onLoading() {
        MethodTrace.begin(7110)
        callback.onLoading()
        MethodTrace.end(7110)
    }
}
