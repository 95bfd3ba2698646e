/*
 * Wraps a String ResultCallback as a file-private ResponseCallback. It passes the request start
 * and every result straight through without inspecting the return code.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.async.ResponseCallback
import app.callback3.ResultCallback
import tracelog.MethodTrace

private class StringResultCallback(private val resultCallback: ResultCallback<String>): ResponseCallback<String> {
    override fun onRequest() {
        MethodTrace.enter(5551)
        resultCallback.onRequest()
        MethodTrace.exit(5551)
    }
    
    override fun callback(returnCode: Int, returnValue: String, errorString: String) {
        MethodTrace.enter(5556)
        resultCallback.callback(returnCode, returnValue, errorString)
        MethodTrace.exit(5556)
    }
}
