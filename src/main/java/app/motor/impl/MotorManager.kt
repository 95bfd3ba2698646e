/*
 * Holds one active motor controller and forwards stop, zoom and joystick moves to it.
 */
package app.motor.impl

import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object MotorManager {
    /**
     * Null before init and after release; every forwarding call then does nothing, so the callback
     * gets neither onLoading nor onFinish.
     */
    var current: BaseMotorImpl? = null

    fun stop(scope: CoroutineScope, callback: MotorCallback) {
        MethodTrace.enter(17550)
        current?.stop(scope, callback)
        MethodTrace.exit(17550)
    }

    /**
     * tag comes last here but is passed first to the controller's zoom.
     */
    fun zoom(scope: CoroutineScope, zoom: Int, callback: MotorCallback, tag: String) {
        MethodTrace.enter(17558)
        current?.zoom(tag,scope, zoom, callback)
        MethodTrace.exit(17558)
    }

    fun move(scope: CoroutineScope,
             direction: JoyStick.Direction?,
             isInBackground: Boolean,
             speed: Float,
             callback: MotorCallback) {
        MethodTrace.enter(17547)
        current?.moveByJoyStick(scope, direction, isInBackground, speed, callback)
        MethodTrace.exit(17547)
    }

    fun init(deviceId: String,
             channelId: Int,
             channelIndex: Int,
             isIPC: Boolean) {
        MethodTrace.enter(17536)
        // IPCs use PtzController, all other devices use DeviceMotorImpl; calling init again replaces
        // the previous controller.
        current =
            if (isIPC) PtzController(deviceId, channelId, channelIndex) else DeviceMotorImpl(deviceId, channelId, channelIndex)
        MethodTrace.exit(17536)
    }

    /**
     * Drops the controller without stopping motion; later calls are ignored until init runs again.
     */
    fun release() {
        current = null
    }
}
