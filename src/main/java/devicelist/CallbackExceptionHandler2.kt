/*
 * Coroutine exception handler that reports an uncaught failure to a string ResponseCallback.
 * handleException launches a new coroutine on the main dispatcher in the given scope; that
 * coroutine prints the stack trace and passes code -1, an empty result and the exception message.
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

class CallbackExceptionHandler2(
    private val scope: CoroutineScope,
    private val callback: ResponseCallback<String>,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    init {
        MethodTrace.enter(14287)
        MethodTrace.exit(14287)
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodTrace.enter(14295)
        // Because the work is launched rather than run inline, the callback fires after
        // handleException has returned. A null message is passed as an empty string.
        scope.launch(Dispatchers.Main) {
            exception.printStackTrace()
            callback.callback(-1, "", exception.message ?: "")
        }
        MethodTrace.exit(14295)
    }
}
