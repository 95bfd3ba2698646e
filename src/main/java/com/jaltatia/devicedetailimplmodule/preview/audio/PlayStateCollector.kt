/*
 * Turns audio responses from a flow into fragment updates. The config reply sets the volume button
 * state. Each volume reply moves the matching seek bar, and a speaker volume reply is also
 * forwarded as a UI event to the shared view model. Other response types are ignored.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import app.preview.audio.AudioResponse
import app.preview.audio.PreviewUiEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlayStateCollector(
    private val fragment: DetailPreviewAudioFragment
) : FlowCollector<AudioResponse> {
    override suspend fun emit(value: AudioResponse) {
        MethodTrace.begin(51046)
        when (value) {
            is AudioResponse.ReqAudioConfigResponse -> {
                // Error code 0 updates the button for the microphone and syncs the shown volume;
                // any other code updates it for the speaker without syncing, and both force it
                // clickable.
                if (value.error == 0) {
                    fragment.updateVolumeButtonOf(forMicrophone = true, forceClickable = true)
                    fragment.syncVolumeDisplayOf()
                } else {
                    fragment.updateVolumeButtonOf(forMicrophone = false, forceClickable = true)
                }
            }

            is AudioResponse.SetMicrophoneVolumeResponse -> {
                fragment.setVolumeProgressOf(value.volume, forMicrophone = true)
            }

            is AudioResponse.SetSpeakerVolumeResponse -> {
                fragment.setVolumeProgressOf(value.volume, forMicrophone = false)
                // When the shared view model is null, the UI event is dropped, but the progress
                // update above has already happened.
                fragment.getSharedViewModelOf()?.emitUiEvent(PreviewUiEvent.UpdateSpeakerVolume(value.volume))
            }

            else -> {}
        }
        MethodTrace.end(51046)
    }
}
