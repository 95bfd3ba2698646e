/*
 * Callbacks through which a view follows a request: reset, loading, error code, success.
 */
package devicesetting

interface ViewStateListener {
    fun onReset()
    fun onError(errorCode: Int)
    fun onLoading()
    fun onSuccess()
}
