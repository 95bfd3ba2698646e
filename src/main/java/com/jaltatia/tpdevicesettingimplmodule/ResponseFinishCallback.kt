/*
 * Lets a SimpleCallback listen to a device request: the loading event is relayed as is, and on
 * completion the caller receives response.error alone and nothing else from the response.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class ResponseFinishCallback(private val callback: SimpleCallback): DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.begin(7102)
        callback.onFinish(response.error)
        MethodTrace.end(7102)
    }

    override fun onLoading() {
        MethodTrace.begin(7095)
        callback.onLoading()
        MethodTrace.end(7095)
    }
}
