package app.callback3

/**
 * Callback for operations that report loading and a completion code with a message.
 */
interface FinishCallback {
    fun onLoading()

    /**
     * Completion code plus an optional message.
     */
    fun onFinish(i: Int, onFinishCallback: String?)
}
