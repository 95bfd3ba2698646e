/*
 * Receives joystick direction changes with a multiplier flag, and exposes start, reset, cancel and
 * state queries.
 */
package ui.joystick

import com.jaltatia.uifoundation.view.JoyStick

interface JoyStickListener {
    fun cancel()
    fun isActive(): Boolean
    fun isEnabled(): Boolean
    fun isPressed(): Boolean
    fun onDirectionChanged(direction: JoyStick.Direction, multiplier: Boolean)
    fun reset()
    fun start()
}
