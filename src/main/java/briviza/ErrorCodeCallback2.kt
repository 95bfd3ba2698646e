/*
 * Reports every thrown failure to an int callback as code -1.
 */
package briviza

class ErrorCodeCallback2(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        callback(-1)
    }
}
