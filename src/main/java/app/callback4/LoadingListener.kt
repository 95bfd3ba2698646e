package app.callback4

/**
 * Callback pair that brackets one loading run.
 */
interface LoadingListener {

    /**
     * Call on loading end
     */
    fun onFinish(result: Int)

    /**
     * Call on loading start.
     */
    fun onLoading()
}
