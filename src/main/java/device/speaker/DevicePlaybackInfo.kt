/*
 * Holds three mutable playback flags for one device channel, all false by default.
 */
package device.speaker

data class DevicePlaybackInfo(
    var cloudStoragePlayingMode: Boolean = false,
    var sdCardPlayingMode: Boolean = false,
    var highlightPlayingMode: Boolean = false,
)
