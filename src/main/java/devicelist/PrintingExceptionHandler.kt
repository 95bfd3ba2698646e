/*
 * Coroutine context element, registered under the key it is given, that serves as the exception
 * handler.
 */
package devicelist

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import tracelog.MethodTrace

class PrintingExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    init {
        MethodTrace.enter(17068)
        MethodTrace.exit(17068)
    }
    /**
     * Prints the exception's stack trace to standard error and does nothing else.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodTrace.enter(17071)
        exception.printStackTrace()
        MethodTrace.exit(17071)
    }
}
