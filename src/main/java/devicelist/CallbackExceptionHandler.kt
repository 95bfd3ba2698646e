/*
 * Turns an uncaught coroutine exception into a callback reply by launching a main-dispatcher job
 * in the given scope that hands the callback and throwable to ExceptionReplyContinuation.
 */
package devicelist

import app.async.ResponseCallback
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * Exception handler that reports an uncaught coroutine exception to the callback
 * by launching a job on the main thread.
 */
internal class CallbackExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val coroutineScope: CoroutineScope,
    private val callback: ResponseCallback<Any?>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    init {
        MethodTrace.begin(8927)
        MethodTrace.end(8927)
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodTrace.begin(8931)
        // Launching instead of calling inline moves the reply onto the main thread, and
        // handleException returns without waiting for it.
        coroutineScope.launch(Dispatchers.Main) {
            ExceptionReplyContinuation(callback, exception).invokeSuspend()
        }
        MethodTrace.end(8931)
    }
}
