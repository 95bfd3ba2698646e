package app.motor

/**
 * The direction of a motor move, as MotorRecorder reports it (the event's direction).
 */
enum class MotorDirection(val value: String) {
    MOTOR_DIRECTION_UNKNOWN("unknown"),
    MOTOR_DIRECTION_UP("up"),
    MOTOR_DIRECTION_DOWN("down"),
    MOTOR_DIRECTION_LEFT("left"),
    MOTOR_DIRECTION_RIGHT("right")
}
