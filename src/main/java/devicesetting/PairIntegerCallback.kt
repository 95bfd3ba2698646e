/*
 * Forwards only the result code of a (code, payload) pair to an int callback and ignores the
 * payload text.
 */
package devicesetting

import tracelog.MethodTrace

class PairIntegerCallback(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(93927)
        callback.invoke(pair.first)
        MethodTrace.exit(93927)
    }
}
