/*
 * Adapts a String ResultCallback to the ResponseCallback interface. It forwards the request start
 * and each return code, value and error text unchanged, with trace markers around every forward.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.async.ResponseCallback
import app.callback3.ResultCallback
import tracelog.MethodTrace

internal class StringRequestCallback(private val resultCallback: ResultCallback<String>): ResponseCallback<String> {
    override fun onRequest() {
        MethodTrace.enter(5569)
        resultCallback.onRequest()
        MethodTrace.exit(5569)
    }

    override fun callback(returnCode: Int, returnValue: String, errorString: String) {
        MethodTrace.enter(5572)
        resultCallback.callback(returnCode, returnValue, errorString)
        MethodTrace.exit(5572)
    }
}
