package app.lowpower

/**
 * A low-power device's wake-up status, as its "wakeup_status" reports it (1 while waking up, 2 once awake).
 */
enum class WakeupStatus(val value: Int) {
    AWAKENED(2)
}
