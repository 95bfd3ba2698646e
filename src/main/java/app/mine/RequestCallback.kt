/*
 * Callback contract pairing a start hook with a result made of two codes, a payload and a message.
 */
package app.mine

interface RequestCallback<T> {
    fun onRequest()
    fun onResult(code: Int, result: Int, t: T, msg: String)
}
