package app.devicehelper

/**
 * The kind of battery doorbell or lock whose wake-up tips AppUtils shows (showWakeUpTipsByType).
 */
enum class DoorbellType {
    SPYHOLE_DOORBELL,
    DRY_DOORBELL,
    SMART_LOCK
}
