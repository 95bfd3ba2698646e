/*
 * Single-method callback that reports a handled flag with a message and detail; as a fun
 * interface, a lambda can implement it.
 */
package app.looper.callback

/**
 * ********************************************************************************
 * @ClassName: EventCallback
 ********************************************************************************
 */
fun interface EventCallback {
    fun onReport(handled: Boolean, message: String, detail: String)
}
