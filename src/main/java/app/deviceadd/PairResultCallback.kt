/*
 * Forwards only the code from a result pair to the optional listener, dropping the string; a null
 * listener does nothing.
 */
package app.deviceadd

import tracelog.MethodTrace

internal class PairResultCallback(private val listener: Function1<Int, Unit>?) : 
    Function1<Pair<Int, String>, Unit> {
    
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(10585)
        listener?.invoke(pair.first)
        MethodTrace.exit(10585)
    }
}
