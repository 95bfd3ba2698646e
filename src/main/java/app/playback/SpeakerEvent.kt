/*
 * A sealed set of speaker events: a speech-status update, an Idle singleton, a playing-state
 * change, and a wrapped UiEvent.
 */
package app.playback

import app.video.event.UiEvent
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

sealed class SpeakerEvent {

    data class UpdateSpeakerSpeechingStatus(val status: IPCAppBaseConstants.PlayerAllStatus) :
        SpeakerEvent()

    object Idle : SpeakerEvent()

    data class NotifySpeakerSpeechStateChanged(val isPlaying: Boolean) :
        SpeakerEvent()

    data class SendEventFromTorbeTixVM(val event: UiEvent) : SpeakerEvent()
}
