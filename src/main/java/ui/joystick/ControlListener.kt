/*
 * Contract for a control that can be cancelled, queried for readiness and released.
 */
package ui.joystick

interface ControlListener {
    fun cancel()
    fun isReady(): Boolean
    fun release()
}
