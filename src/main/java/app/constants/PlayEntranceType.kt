package app.constants

/**
 * The screen a live view or playback was opened from (the device list tab, the mine tab, the
 * multi-preview page, or a home of one device kind).
 */
enum class PlayEntranceType {
    Home,
    BatteryDoorbellHome,
    SmartLockHome,
    RobotHome,
    MultiPreview,
    Mine
}
