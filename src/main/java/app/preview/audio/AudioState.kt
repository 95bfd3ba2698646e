package app.preview.audio

/**
 * The audio operation a [DeviceAudioEvent.DoAudioOperation] asks of the preview's audio: start,
 * stop, or stop and reset the audio state.
 */
enum class AudioState {
    START_PREVIEW,
    STOP_PREVIEW,
    STOP_PREVIEW_AND_RESET
}
