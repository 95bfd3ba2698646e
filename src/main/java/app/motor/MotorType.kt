package app.motor

/**
 * How a motor move was started, as MotorRecorder reports it (the event's rotateMode).
 */
enum class MotorType(val value: String) {
    MOTOR_TYPE_UNKNOWN("unknown"),
    MOTOR_TYPE_TAP("tap"),
    MOTOR_TYPE_LONG_PRESS("longPress")
}
