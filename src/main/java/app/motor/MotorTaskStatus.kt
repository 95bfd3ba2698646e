package app.motor

/**
 * State of a motor task the device reports (backlash calibration): "done" when finished, "work"
 * while it runs, anything else a failure.
 */
enum class MotorTaskStatus(val value: String) {
    DONE("done"),
    WORK("work"),
    FAIL("fail")
}
