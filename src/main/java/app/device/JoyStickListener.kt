/*
 * Receives joystick presses by direction, split into short and long presses and their releases;
 * long presses are on by default.
 */
package app.device

import com.jaltatia.uifoundation.view.JoyStick

interface JoyStickListener {
    val isLongPressEnabled: Boolean
        get() = true

    fun onStickReleased() {}

    fun onShortPress(direction: JoyStick.Direction)
    fun onShortPressUp(direction: JoyStick.Direction)
    fun onLongPress(direction: JoyStick.Direction)
    fun onLongPressUp(direction: JoyStick.Direction)
}
