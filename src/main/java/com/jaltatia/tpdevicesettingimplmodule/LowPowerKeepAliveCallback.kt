/*
 * Converts a device response into a ProgressCallback report of the low-power keep-alive status,
 * and forwards loading unchanged.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ProgressCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerCloudResponseBean
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

internal class LowPowerKeepAliveCallback(private val callback: ProgressCallback): DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(6443)
        callback.onLoading()
        MethodTrace.exit(6443)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(6453)
        if (response.error == 0) {
            // On success the status is read from the nested cloud status. If parsing fails or any
            // level of that path is null, it reports 0 with the success code.
            TPGson.fromJson(response.data, LowPowerCloudResponseBean::class.java)?.lowPowerCloud?.cloudStatus?.let {
                callback.onProgress(response.error, it.keepAliveStatus)
            } ?: callback.onProgress(response.error, 0)
        } else {
            // An error response also reports 0, so the value means something only when the code is
            // 0.
            callback.onProgress(response.error, 0)
        }
        MethodTrace.exit(6453)
    }

}
