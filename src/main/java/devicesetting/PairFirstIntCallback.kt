/*
 * Passes only the Int half of an (Int, String) pair to the wrapped lambda and drops the string.
 */
package devicesetting

import tracelog.MethodTrace

internal class PairFirstIntCallback(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(92731)
        callback(result.first)
        MethodTrace.exit(92731)
    }
}
