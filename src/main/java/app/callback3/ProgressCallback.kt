package app.callback3

/**
 * Callback for operations that report loading and progress.
 */
interface ProgressCallback {
    fun onLoading()

    /**
     * Two integer progress values, as in ExtendedCallback.
     */
    fun onProgress(i: Int, i2: Int)
}
