/*
 * Turns any throwable into an error callback with code -1 and its message.
 */
package devicesetting

class ThrowableToErrorCallback2(private val onError: (Int, String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        onError(-1, e.message ?: "")
    }
}
