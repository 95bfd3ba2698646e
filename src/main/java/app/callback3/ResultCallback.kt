package app.callback3

/**
 * Async callback that completes with a code/data/message result.
 */
fun interface ResultCallback<T> {
    /** Does nothing unless overridden. */
    fun onRequest() {
    }

    /** Receives the result code, optional payload, and optional message. */
    fun callback(code: Int, data: T?, message: String?)
}
