/*
 * Relays DevResponseCallback events to a FinishCallback. Loading is passed straight through, and
 * each response delivers both its error code and its raw data to onFinish, so parsing the data is
 * left to the receiver.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.FinishCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class FinishWithDataCallback(val callback: FinishCallback) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.enter(5790)
        callback.onLoading()
        MethodTrace.exit(5790)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(5795)
        callback.onFinish(response.error, response.data)
        MethodTrace.exit(5795)
    }
}
