package app.devicesetting.viewmodel

/** Which motor panel a region screen shows: none, the pan-tilt panel or the preset panel. */
enum class MotorMode { NORMAL, MOTOR_SHOW, PRESET_SHOW }
