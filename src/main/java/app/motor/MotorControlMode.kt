package app.motor

/** What a motor move comes from: the preview's drag on the picture, or the rocker (joystick). */
enum class MotorControlMode {
    MOTOR_PREVIEW_MODE,
    MOTOR_ROCKER_MODE
}
