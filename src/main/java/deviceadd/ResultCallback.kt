/*
 * Generic callback: a typed success result, an error code, or loading.
 */
package deviceadd

interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(errorCode: Int)
    fun onLoading()
}
