/*
 * Passes a stored Int result to SimpleCallback.onFinish when exec is called.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import tracelog.MethodTrace

class AuthenticateFinishCoroutine(private val callback: SimpleCallback, private val result: Int) {
    fun exec() {
        MethodTrace.enter(5627)
        callback.onFinish(result)
        MethodTrace.exit(5627)
    }

}
