/*
 * Contract for work that can be stopped and asked whether it was.
 */
package app.album

interface Cancellable {
    fun isCancelled(): Boolean
    fun cancel()
}
