/*
 * Listener with three callbacks: a plain event message, an error with an integer code, and a reset
 * that carries no data.
 */
package app.looper.callback

/**
 * ********************************************************************************
 * @ClassName: LogCallback
 ********************************************************************************
 */
interface LogCallback {
    fun onEvent(message: String)
    fun onError(code: Int, message: String)
    fun onReset()
}
