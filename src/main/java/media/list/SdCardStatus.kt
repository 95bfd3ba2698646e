package media.list

/**
 * State of the device's storage card as the playback screen reports it; UNKNOWN while the device is
 * offline.
 */
enum class SdCardStatus {
    UNKNOWN,
    NORMAL,
    NO_STORAGE,
    ABNORMAL,
    UNFORMATTED
}
