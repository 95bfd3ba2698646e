package devicesetting

import tracelog.MethodTrace

/**
 * Reports any Throwable as -1 to the Int lambda, ignoring the exception's type and message.
 */
internal class ThrowableFailureCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(93080)
        callback(-1)
        MethodTrace.exit(93080)
    }
}
