/*
 * Maps any Throwable to callback(-1, 0), ignoring the exception's type and message.
 */
package com.jaltatia.tpdevicesettingimplmodule

import tracelog.MethodTrace

/**
 * 捕获异常时回调错误结果
 */
class ErrorToResultHandler(val callback: (error: Int, result: Int) -> Unit) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        MethodTrace.enter(6507)
        callback(-1, 0)
        MethodTrace.exit(6507)
    }

}
