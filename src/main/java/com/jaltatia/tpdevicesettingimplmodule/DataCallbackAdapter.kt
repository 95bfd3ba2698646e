/*
 * Adapts a FinishCallback to the DevResponseCallback interface. The loading signal is forwarded as
 * is, and each response is split into its error code and data before reaching onFinish.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.FinishCallback
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class DataCallbackAdapter(private val callback: FinishCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(7050)
        callback.onLoading()
        MethodTrace.exit(7050)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7054)
        callback.onFinish(response.error, response.data)
        MethodTrace.exit(7054)
    }
}
