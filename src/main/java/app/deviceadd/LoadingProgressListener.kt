/*
 * Callback that pairs a no-argument notification with current-and-total count reports.
 */
package app.deviceadd

interface LoadingProgressListener {
    fun onProgress(current: Int, total: Int)
    fun onLoading()
}
