package com.jaltatia.tpdevicesettingimplmodule

import app.callback.RequestListener
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseListener
import tracelog.MethodTrace

class ResponseCallbackAdapter(private val listener: RequestListener) : DevResponseListener {

    override fun onRequest() {
        MethodTrace.v(5686)
        listener.onRequest()
        MethodTrace.y(5686)
    }

    /**
     * Intermediate codes are reported as progress, not as the finish. Only onResponse ends the
     * request, with its error.
     */
    override fun onErrorCode(code: Int) {
        MethodTrace.v(5688)
        listener.onProgress(code)
        MethodTrace.y(5688)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.v(5693)
        listener.onFinish(response.error)
        MethodTrace.y(5693)
    }
}
