/*
 * Callback contract with one method, onLoading, for implementers to be notified.
 */
package devicesetting

interface LoadingListener {
    fun onLoading()
}
