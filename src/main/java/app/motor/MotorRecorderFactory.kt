/*
 * Builds a MotorRecorder for the given mode and attaches its device model and optional parent
 * recorder.
 */
package app.motor

import tracelog.MethodTrace

fun create(deviceModel: String, motorRecordMode: MotorControlMode, parent: MotorRecorder?): MotorRecorder {
    MethodTrace.enter(3823)
    return MotorRecorder(motorRecordMode).apply {
        setDeviceModel(deviceModel)
        setParentRecorder(parent)
        MethodTrace.exit(3823)
    }
}
