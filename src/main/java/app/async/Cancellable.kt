/*
 * Interface for objects whose pending work can be stopped through cancel.
 */
package app.async

interface Cancellable {
    fun cancel()
}
