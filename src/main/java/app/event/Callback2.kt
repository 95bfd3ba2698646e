package app.event

/**
 * The result of a device wake-up or a request that waits on one: 0 is success, any other value is
 * the error code.
 */
fun interface Callback2 {
    fun onResult(errorCode: Int)
}
