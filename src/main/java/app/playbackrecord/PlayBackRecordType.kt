package app.playbackrecord

/**
 * Where a device's playback recordings are read from: chosen by the device (AUTO), its SD card, or
 * the cloud storage. Passed in intents as a Serializable extra.
 */
enum class PlayBackRecordType {
    TYPE_AUTO,
    TYPE_SD_CARD,
    TYPE_CLOUD
}
