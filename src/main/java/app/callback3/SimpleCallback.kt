package app.callback3

/**
 * Callback for operations that only report loading and a completion code.
 */
fun interface SimpleCallback {
    fun onLoading()

    /** Does nothing unless overridden. */
    fun onFinish(code: Int) {
    }
}
