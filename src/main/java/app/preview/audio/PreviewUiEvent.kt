/*
 * Events for the UI; only a speaker volume update is defined so far.
 */
package app.preview.audio

sealed class PreviewUiEvent {

    data class UpdateSpeakerVolume(val volume: Int) : PreviewUiEvent()

}
