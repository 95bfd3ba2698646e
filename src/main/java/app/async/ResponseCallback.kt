package app.async

interface ResponseCallback<T> {

    /**
     * Optional hook run before the request starts; the default does nothing.
     */
    fun onRequest() {}

    fun callback(errorCode: Int, data: T, error: String)
}
