/*
 * Relays onLoading unchanged and hands only response.error to the SimpleCallback's onFinish,
 * discarding the payload. Unlike the other adapters here, this class is public.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.SimpleCallback
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class ErrorOnlyCallbackAdapter(private val callback: SimpleCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(7081)
        callback.onLoading()
        MethodTrace.exit(7081)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7086)
        callback.onFinish(response.error)
        MethodTrace.exit(7086)
    }
}
