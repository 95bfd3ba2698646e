/*
 * Forwards a load callback's finish and loading events unchanged to a simple callback, with the
 * error code passed as is and each call traced.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import tracelog.MethodTrace

class ErrorCodeCallback3(private val callback: SimpleCallback): LoadCallback {
    override fun onFinish(errorCode: Int) {
        MethodTrace.enter(5822)
        callback.onFinish(errorCode)
        MethodTrace.exit(5822)
    }

    override fun onLoading() {
        MethodTrace.enter(5821)
        callback.onLoading()
        MethodTrace.exit(5821)
    }
}
