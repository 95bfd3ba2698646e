/*
 * Single-method callback invoked to signal that loading is under way.
 */
package deviceadd

fun interface LoadingCallback {
    fun onLoading()
}
