/*
 * Handles stream UI events for the audio fragment. Device selection decides whether audio stays
 * enabled, is reset or stops. Microphone status goes to the talk or play handler by preview type.
 * Speaker speech volume updates both the pending value and the seek bar. Support changes
 * reconfigure the view model and pause the preview.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import app.devicepreview.PreviewEvent
import app.video.event.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class StreamEventCollector(
    private val fragment: DetailPreviewAudioFragment
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        MethodTrace.begin(51237)
        when (value) {
            is UiEvent.UpdateSelectedDevice -> {
                val audioViewModel = fragment.getAudioViewModelOf()
                if (audioViewModel.isDeviceOffline()) {
                    // While offline, an active audio mode or playback keeps audio enabled;
                    // otherwise the state is reset and the view rebuilt only if audio is already
                    // disabled.
                    if (fragment.isAudioModeOf() || fragment.isPlayingOf()) {
                        audioViewModel.setAudioEnabled(true)
                    } else if (!audioViewModel.isAudioEnabled()) {
                        audioViewModel.resetState()
                        fragment.initView(null)
                    }
                } else {
                    // When the device is not offline, the state is reset and the preview stopped
                    // with true.
                    audioViewModel.resetState()
                    fragment.stopAudioPreviewOf(true)
                }
            }

            is UiEvent.UpdateMicrophoneStatus -> {
                // Type 3 acts only on speaker statuses (talk) and other types only on non-speaker
                // ones (play); mismatches are ignored.
                if (fragment.getPreviewTypeOf() == 3 && value.isSpeaker) {
                    fragment.handleTalkStateOf(value.microphoneStatus)
                } else if (fragment.getPreviewTypeOf() != 3 && !value.isSpeaker) {
                    fragment.handlePlayStateOf(value.microphoneStatus)
                }
            }

            is UiEvent.UpdateSpeakerSpeechVolume -> {
                val audioViewModel = fragment.getAudioViewModelOf()
                audioViewModel.setPendingVolume(value.volume)
                fragment.setVolumeProgressOf(value.volume, forMicrophone = false)
            }

            is UiEvent.UpdateIsSupportSpeakerSpeech -> {
                val audioViewModel = fragment.getAudioViewModelOf()
                // This runs only when support actually changes, so repeated events with the same
                // flag do not pause the preview again.
                if (audioViewModel.isSpeakerSupported() != value.support) {
                    audioViewModel.setDeviceAudioEnabled(value.support)
                    fragment.getPageViewModelOf()?.sendEventToDevicePreview(PreviewEvent.PauseEvent)
                    audioViewModel.updateNvrAudioSupport()
                    if (fragment.isAudioModeOf()) {
                        fragment.resetAudioStateOf(true)
                    }
                }
                // Checked apart from the support change, so a removed linkage stops the preview
                // even when support is unchanged.
                if (value.isSpeakerLinkageRemoved) {
                    fragment.stopAudioPreviewOf(true)
                }
            }

            else -> {}
        }
        MethodTrace.end(51237)
    }
}
