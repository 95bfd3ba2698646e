package app.command

import ui.joystick.JoyStickListener

/**
 * Carries a joystick listener to apply; null is allowed, so it can also clear the current
 * listener.
 */
data class SetMotorListener(
    val listener: JoyStickListener?
)

/** The joystick listener a motor screen hands to the preview. */
typealias MotorListenerHolder = SetMotorListener
