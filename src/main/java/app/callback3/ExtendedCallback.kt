package app.callback3

/**
 * Callback for operations that report loading, success, error, cancellation and progress.
 */
interface ExtendedCallback {
    fun onLoading()

    fun onError(errorCode: Int)

    fun onSuccess()

    fun onCancel()

    /**
     * Two integer progress values; their meaning is set by the caller.
     */
    fun onProgress(i: Int, i2: Int)
}
