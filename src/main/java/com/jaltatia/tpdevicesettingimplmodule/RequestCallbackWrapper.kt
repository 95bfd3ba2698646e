/*
 * Bridges a device-response listener to a request listener: the request start passes through,
 * interim error codes become progress, and the final response is reduced to its error.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback.RequestListener
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseListener
import tracelog.MethodTrace

class RequestCallbackWrapper(private val callback: RequestListener) : DevResponseListener {
    override fun onRequest() {
        MethodTrace.enter(5854)
        callback.onRequest()
        MethodTrace.exit(5854)
    }

    override fun onErrorCode(errorCode: Int) {
        MethodTrace.enter(5856)
        // An interim error code is reported through onProgress rather than ending the request.
        callback.onProgress(errorCode)
        MethodTrace.exit(5856)
    }

    override fun onResponse(devResponse: DevResponse) {
        MethodTrace.enter(5860)
        // Only the response's error code is passed on as the final result.
        callback.onFinish(devResponse.error)
        MethodTrace.exit(5860)
    }
}
