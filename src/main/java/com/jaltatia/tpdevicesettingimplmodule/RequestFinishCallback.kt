/*
 * Wraps a SimpleCallback so it can serve as a DevResponseCallback; only the loading signal and the
 * error field of each DevResponse are relayed, never the response body.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class RequestFinishCallback(private val callback: SimpleCallback): DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.begin(6105)
        callback.onFinish(response.error)
        MethodTrace.end(6105)
    }

    override fun onLoading() {
        MethodTrace.begin(6099)
        callback.onLoading()
        MethodTrace.end(6099)
    }
}
