package devicesetting

import tracelog.MethodTrace as TraceInstrument

/**
 * Adapts a (code, body) pair to an Int callback, dropping the string body.
 */
internal class PairFirstIntCallback(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        TraceInstrument.enter(92731)
        callback(result.first)
        TraceInstrument.exit(92731)
    }
}
