/*
 * Hands a finished password-change result code to a SimpleCallback; ModifyPwdCoroutine runs it on
 * the Main dispatcher.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.SimpleCallback
import tracelog.MethodTrace

internal class ModifyPwdFinishCoroutine(private val callback: SimpleCallback, private val result: Int) {
    suspend operator fun invoke() {
        MethodTrace.enter(5707)
        callback.onFinish(result)
        MethodTrace.exit(5707)
    }
}
