/*
 * Acts as a coroutine exception handler: an uncaught exception in the coroutine it is installed in
 * is passed, with the required callback, to MoveDevicesFailureCoroutine, which runs in a new
 * main-thread coroutine launched in the given scope.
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

class RequestExceptionHandler(private val scope: CoroutineScope, private val resultCallback: ResponseCallback<String>) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    init {
        MethodTrace.begin(8377)
        MethodTrace.end(8377)
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodTrace.begin(8382)
        // Launching here instead of calling directly puts the report on the main thread, whatever
        // thread raised the exception.
        scope.launch(Dispatchers.Main) {
            MoveDevicesFailureCoroutine(
                resultCallback,
                exception
            ).run()
        }
        MethodTrace.end(8382)
    }
}
