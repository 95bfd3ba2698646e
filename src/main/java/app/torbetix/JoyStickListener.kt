/*
 * Builds a joystick direction listener bound to the view model. Each of its four callbacks becomes
 * a motor-finger UI event carrying the press phase and the direction. Short and long presses each
 * have a press callback and a release callback, giving four distinct event kinds. Because the
 * builder is inline, its outer trace markers bracket only the listener's creation, not the later
 * callbacks, which trace themselves.
 */
package app.torbetix

import com.jaltatia.uifoundation.view.JoyStick.DirectionEventListener as JoyStickListener
import app.video.event.MotorFingerEvent
import app.video.event.UiEvent
import com.jaltatia.uifoundation.view.JoyStick
import tracelog.MethodTrace

inline fun BaseTorbeTixViewModel.JoyStickListener(): JoyStickListener {
    MethodTrace.enter(13176)
    // Each call creates a new anonymous listener. Every listener instance that is registered sends
    // its own events through sendTorbeTixEvent.
    val listener = object : JoyStickListener {
        override fun onShortPress(direction: JoyStick.Direction) {
            MethodTrace.enter(13188)
            sendTorbeTixEvent(UiEvent.NotifyMotorFingerEvent(MotorFingerEvent.ShortPress, direction))
            MethodTrace.exit(13188)
        }

        override fun onLongPress(direction: JoyStick.Direction) {
            MethodTrace.enter(13193)
            sendTorbeTixEvent(UiEvent.NotifyMotorFingerEvent(MotorFingerEvent.LongPress, direction))
            MethodTrace.exit(13193)
        }

        override fun onShortPressUp(direction: JoyStick.Direction) {
            MethodTrace.enter(13199)
            sendTorbeTixEvent(UiEvent.NotifyMotorFingerEvent(MotorFingerEvent.ShortPressUp, direction))
            MethodTrace.exit(13199)
        }

        override fun onLongPressUp(direction: JoyStick.Direction) {
            MethodTrace.enter(13196)
            sendTorbeTixEvent(UiEvent.NotifyMotorFingerEvent(MotorFingerEvent.LongPressUp, direction))
            MethodTrace.exit(13196)
        }
    }
    MethodTrace.exit(13176)
    return listener
}
