/*
 * Adapts a ResultCallback of audio ringtone adjustment beans to the ResponseCallback interface. It
 * passes each request start and each result through unchanged, with trace markers around every
 * forward.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ResultCallback
import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import tracelog.MethodTrace

internal class AudioRingtoneListCallback(private val resultCallback: ResultCallback<List<AudioRingtoneAdjustBean>>): ResponseCallback<List<AudioRingtoneAdjustBean>> {
    override fun onRequest() {
        MethodTrace.enter(5583)
        resultCallback.onRequest()
        MethodTrace.exit(5583)
    }

    override fun callback(returnCode: Int, returnValue: List<AudioRingtoneAdjustBean>, errorString: String) {
        MethodTrace.enter(5588)
        // Return code, list and error text are forwarded as received, with no check on the code.
        resultCallback.callback(returnCode, returnValue, errorString)
        MethodTrace.exit(5588)
    }
}
