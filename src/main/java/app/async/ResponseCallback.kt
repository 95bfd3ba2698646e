package app.async

interface ResponseCallback<T> {

    /**
     * Optional hook run before the request starts; the default does nothing.
     */
    fun onRequest() {}

    fun callback(errorCode: Int, data: T, error: String)

    /**
     * The callbacks whose requests have started (each registers itself in onRequest); held weakly,
     * so a registered callback does not outlive its caller.
     */
    object CallbackUtil {
        private val registered = java.util.Collections.newSetFromMap(java.util.WeakHashMap<ResponseCallback<*>, Boolean>())

        @Synchronized
        fun register(callback: ResponseCallback<*>) {
            registered.add(callback)
        }
    }
}
