/*
 * Adapts a ResponseCallback for a list of AudioCloudDetailBean to a ResultCallback of the same
 * type. callback hands its error code, list and message to dispatchAudioCloudList, which passes
 * them unchanged to resultCallback. onRequest is forwarded directly, and each method is wrapped in
 * MethodTrace enter and exit with its own id.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import app.callback3.ResultCallback
import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * 音频信息列表回调
 */
class AudioCloudListCallback(private val resultCallback: ResultCallback<List<AudioCloudDetailBean>>) : ResponseCallback<List<AudioCloudDetailBean>> {
    override fun callback(errorCode: Int, res: List<AudioCloudDetailBean>, error: String) {
        MethodTrace.enter(5613)
        dispatchAudioCloudList(errorCode, res, error)
        MethodTrace.exit(5613)
    }

    fun dispatchAudioCloudList(errorCode: Int, res: List<AudioCloudDetailBean>, error: String) {
        MethodTrace.enter(5608)
        resultCallback.callback(errorCode, res, error)
        MethodTrace.exit(5608)
    }

    override fun onRequest() {
        MethodTrace.enter(5602)
        resultCallback.onRequest()
        MethodTrace.exit(5602)
    }
}
