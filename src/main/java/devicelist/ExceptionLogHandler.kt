/*
 * Coroutine exception handler that only logs: each exception it receives is written as its
 * toString() at info level under the devicelist_manager tag, and nothing is rethrown. The caller
 * supplies the key, which must be CoroutineExceptionHandler.Key for coroutines to find this
 * element in their context.
 */
package devicelist

import com.jaltatia.log.TPLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import tracelog.MethodTrace

/**
 * 记录协程异常日志。
 */
internal class ExceptionLogHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    init {
        MethodTrace.enter(17357)
        MethodTrace.exit(17357)
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodTrace.enter(17364)
        TPLog.i("devicelist_manager", exception.toString())
        MethodTrace.exit(17364)
    }

}
