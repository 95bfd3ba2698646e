package app.callback3

/**
 * Callback used to announce the state of a request.
 */
interface RequestStateListener {

    fun onLoading()

    fun onSuccess()

    fun onFailure(i: Int)

    /**
     * Carries a type and a value reported while the request runs.
     */
    fun onUpdate(type: Int, value: Int)
}
