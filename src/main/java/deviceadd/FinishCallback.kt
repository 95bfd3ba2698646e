/*
 * Reports a loading state and an error code when finished.
 */
package deviceadd

interface FinishCallback {
    fun onFinish(errorCode: Int)
    fun onLoading()
}
