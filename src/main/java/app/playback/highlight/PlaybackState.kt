/*
 * Playback states: idle, a nullable restart time, or flags for whether cloud or SD-card records
 * exist.
 */
package app.playback.highlight

sealed class PlaybackState {
    object Idle : PlaybackState()
    data class RestartPlayTime(val restartPlayTime: Long?) : PlaybackState()
    data class LastestCloudStorageExits(val isExits: Boolean) : PlaybackState()
    data class SDCardExits(val isExits: Boolean) : PlaybackState()
}
