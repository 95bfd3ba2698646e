package app.command

/** Which recordings an event list and its play window show: the SD card's or cloud storage's. */
enum class EventListType {
    SDCARD_RECORD,
    CLOUD_STORAGE_RECORD
}

/** The event list type under the name the cloud-storage list imports. */
typealias UnbindDeviceUiState = EventListType
