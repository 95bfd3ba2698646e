/*
 * Start and finish hooks; only onFinish must be implemented.
 */
package app.devmsg.ops

interface MessageCallback {
    fun onStart() {}

    fun onFinish()
}
