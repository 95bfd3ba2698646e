package devicesetting

import tracelog.MethodTrace as TraceInstrument

/**
 * Any throwable is reported as code -1; the exception itself is discarded.
 */
internal class ThrowableErrorCodeCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        TraceInstrument.enter(92735)
        callback(-1)
        TraceInstrument.exit(92735)
    }
}
