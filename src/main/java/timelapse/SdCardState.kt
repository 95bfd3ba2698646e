package timelapse

/** The storage card's state for a new time-lapse task, from the device's first storage entry. */
enum class SdCardState {
    NONE,
    UNFORMAT,
    NORMAL,
    ABNORMAL
}
