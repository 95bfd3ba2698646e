/*
 * Callback interface whose single method takes no arguments and returns nothing.
 */
package app.deviceadd

interface LoadingListener {
    fun onLoading()
}
