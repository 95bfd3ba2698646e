package devicesetting

import tracelog.MethodTrace as TraceInstrument

/**
 * Maps any throwable to error code -1 for the Int callback.
 */
internal class ThrowableFailureCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        TraceInstrument.enter(93080)
        callback(-1)
        TraceInstrument.exit(93080)
    }
}
