/*
 * Passes just the result code on, dropping the body.
 */
package briviza

class ResultCodeCallback2(private val callback: (Int) -> Unit) : (Pair<Int, String?>) -> Unit {
    override fun invoke(pair: Pair<Int, String?>) {
        callback(pair.first)
    }
}
