/*
 * Callbacks for a request's lifecycle: starting, succeeding or failing.
 */
package devicesetting

interface RequestStateListener {
    fun onSuccess()
    fun onError()
    fun onRequest()
}
