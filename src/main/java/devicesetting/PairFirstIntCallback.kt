package devicesetting

import tracelog.MethodTrace as TraceInstrument

/**
 * Adapts a (code, body) pair to an Int callback, dropping the string body.
 */
internal class PairFirstIntCallback(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(p1: Pair<Int, String>) {
        TraceInstrument.enter(92731)
        callback(p1.first)
        TraceInstrument.exit(92731)
    }
}
