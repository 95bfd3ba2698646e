/*
 * A coroutine exception handler that reports failures instead of rethrowing them. It launches a
 * new coroutine on the main dispatcher in the given scope, and there ExceptionReplyJob replies
 * with code -1.
 */
package devicelist

import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import app.async.ResponseCallback

internal class DispatchExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val scope: CoroutineScope,
    private val callback: ResponseCallback<String>
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    init {
        MethodTrace.enter(9565)
        MethodTrace.exit(9565)
    }

    /**
     * This returns right after launching the reply, so the callback runs later on the main thread
     * and not inside the failing coroutine.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodTrace.enter(9572)
        scope.launch(Dispatchers.Main) {
            ExceptionReplyJob(callback, exception).run()
        }
        MethodTrace.exit(9572)
    }
}
