package app.video.event

/** The joystick press a motor move is made of: a short or long press, or the release of either. */
enum class MotorFingerEvent {
    ShortPress,
    ShortPressUp,
    LongPress,
    LongPressUp
}
