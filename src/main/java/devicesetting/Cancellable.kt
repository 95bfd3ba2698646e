/*
 * Single-method contract that CancelToken calls to stop attached work.
 */
package devicesetting

interface Cancellable {
    fun cancel()
}
