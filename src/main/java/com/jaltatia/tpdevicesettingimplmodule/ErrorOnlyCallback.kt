/*
 * Converts DevResponseCallback events into SimpleCallback calls. onLoading is relayed as is, and
 * onResponse hands only response.error to onFinish, which suits requests whose caller needs
 * success or failure but no data.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class ErrorOnlyCallback(val callback: SimpleCallback) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.enter(5808)
        callback.onLoading()
        MethodTrace.exit(5808)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(5812)
        callback.onFinish(response.error)
        MethodTrace.exit(5812)
    }
}
