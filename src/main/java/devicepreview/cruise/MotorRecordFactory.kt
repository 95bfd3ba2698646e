/*
 * Builds a MotorRecordTracker for a control mode, then sets its device model and parent before
 * returning it.
 */
package devicepreview.cruise

import app.motor.MotorControlMode
import tracelog.MethodTrace

object MotorRecordFactory {

    @JvmStatic
    fun create(deviceModel: String, mode: MotorControlMode, parent: MotorRecordTracker?): MotorRecordTracker {

        MethodTrace.enter(63758)

        // Construction already begins a tracking event through DataRecordUtils.
        var tracker = MotorRecordTracker(mode)
        tracker.setDeviceModel(deviceModel)
        tracker.setParent(parent)

        MethodTrace.exit(63758)

        return tracker
    }
}
