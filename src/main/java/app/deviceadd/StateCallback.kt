/*
 * Progress callback with a start signal, integer progress updates and an integer error code.
 */
package app.deviceadd

interface StateCallback {
    fun onStart()
    fun onProgress(progress: Int)
    fun onError(errorCode: Int)
}
