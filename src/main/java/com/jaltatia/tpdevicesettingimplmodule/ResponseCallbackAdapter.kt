/*
 * Adapts a DevResponseListener to a RequestListener so device responses reach code written against
 * RequestListener.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback.RequestListener
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseListener
import tracelog.MethodTrace

class ResponseCallbackAdapter(private val listener: RequestListener) : DevResponseListener {

    override fun onRequest() {
        MethodTrace.enter(5686)
        listener.onRequest()
        MethodTrace.exit(5686)
    }

    /**
     * Error codes are reported through onProgress, not onFinish.
     */
    override fun onErrorCode(code: Int) {
        MethodTrace.enter(5688)
        listener.onProgress(code)
        MethodTrace.exit(5688)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(5693)
        // Only the response's error field reaches onFinish, and its data is dropped.
        listener.onFinish(response.error)
        MethodTrace.exit(5693)
    }
}
