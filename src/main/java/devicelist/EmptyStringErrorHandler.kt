/*
 * An error handler that ignores the throwable and always hands an empty string to the wrapped
 * callback.
 */
package devicelist

import tracelog.MethodTrace

internal class EmptyStringErrorHandler(private val callback: (optStr: String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(15593)
        callback("")
        MethodTrace.exit(15593)
    }
}
