package com.jaltatia.tpplayimplement.ui.preview

import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.delay
import tracelog.MethodTrace

private class DisableJoyStickAction(private val joyStick: JoyStick, private val activity: PreviewRobotActivity) : () -> Unit {
    override fun invoke() {
        MethodTrace.begin(86717)
        disableJoyStick()
        MethodTrace.end(86717)
    }

    private fun disableJoyStick() {
        MethodTrace.begin(86716)
        this.joyStick.setEnable(false)
        // Readiness is marked true only from the callback, after the calibration map for "2"
        // returns, not when the joystick is disabled.
        this.activity.getViewModel().getCalibrationMap("2") {
            MethodTrace.begin(86712)
            this.activity.getViewModel().isSyncReady(true)
            MethodTrace.end(86712)
        }
        MethodTrace.end(86716)
    }
}

/**
 * Used with an action such as DisableJoyStickAction; it runs on the caller's dispatcher after the
 * delay.
 */
private suspend fun enableJoyStickJob(action: () -> Unit) {
    MethodTrace.begin(86729)
    // Wait one second before running the action
    delay(1000L)
    action()
    MethodTrace.end(86729)
}

/**
 * The robot's preview (the play service's startPlaybackMultiChannel, request code 301): the device
 * preview screen on the robot's launch extras; its joystick is held until the motor's calibration
 * answers (DisableJoyStickAction, a second after enableJoyStickJob starts).
 */
class PreviewRobotActivity : PreviewActivity() {
    fun getViewModel(): PreviewViewModel = viewModel
}
