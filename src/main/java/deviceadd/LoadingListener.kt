/*
 * Single-method listener notified when a loading state begins.
 */
package deviceadd

fun interface LoadingListener {
    fun onLoading()
}
