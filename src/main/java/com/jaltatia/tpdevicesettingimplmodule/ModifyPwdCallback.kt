/*
 * Maps a DevResponseCallback onto a SimpleCallback for a password change. The loading signal is
 * forwarded, and each response reaches onFinish as its error code alone, with any response data
 * discarded.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class ModifyPwdCallback(private val callback: SimpleCallback) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.enter(7505)
        callback.onLoading()
        MethodTrace.exit(7505)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7510)
        callback.onFinish(response.error)
        MethodTrace.exit(7510)
    }
}
