/*
 * Maps any throwable to error -1 with a null value, ignoring the throwable itself.
 */
package devicesetting

class ThrowableToErrorCallback(private val callback: (Int, Int?) -> Unit): (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        callback(-1, null)
    }
}
