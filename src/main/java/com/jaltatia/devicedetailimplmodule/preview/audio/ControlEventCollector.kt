/*
 * Routes device audio events from a flow to the audio fragment. Audio operations start or stop the
 * preview. A tag-speaker event calls enterArMode with its channel, tag and speaker name, then
 * enables audio and requests permission. Other event types and other operations are ignored.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import app.preview.audio.AudioState
import app.preview.audio.DeviceAudioEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class ControlEventCollector(
    private val fragment: DetailPreviewAudioFragment
) : FlowCollector<DeviceAudioEvent> {
    override suspend fun emit(value: DeviceAudioEvent) {
        MethodTrace.begin(51127)
        when (value) {
            is DeviceAudioEvent.DoAudioOperation -> {
                when (value.operation) {
                    AudioState.START_PREVIEW -> {
                        fragment.startAudioPreviewOf()
                    }
                    AudioState.STOP_PREVIEW -> {
                        fragment.stopAudioPreviewOf()
                    }
                    AudioState.STOP_PREVIEW_AND_RESET -> {
                        // Differs from STOP_PREVIEW only by passing true to stopAudioPreviewOf.
                        fragment.stopAudioPreviewOf(true)
                    }
                    else -> {}
                }
            }
            is DeviceAudioEvent.StartTagSpeakerSpeeching -> {
                // The view model is switched before audio is enabled, and permission is requested
                // last.
                val audioViewModel = fragment.getAudioViewModelOf()
                audioViewModel.enterArMode(value.tagSpeakerChannelId, value.tagId, value.speakerName)
                fragment.setAudioEnabledOf(true)
                fragment.requestAudioPermissionOf()
            }
            else -> {}
        }
        MethodTrace.end(51127)
    }
}
