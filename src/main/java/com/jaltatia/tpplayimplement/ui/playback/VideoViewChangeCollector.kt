package com.jaltatia.tpplayimplement.ui.playback

import app.video.event.UiEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * The player cell's events as the playback list follows them: a retry from a time plays again from
 * there; a drag on the picture moves the time, and its end seeks.
 */
class VideoViewChangeCollector(private val fragment: PlaybackEventListV2Fragment<*>) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        when (value) {
            is UiEvent.UpdateRetryPlayEvent -> fragment.onRetryPlay(value.timestamp)
            is UiEvent.TorbeTixSingleTouch ->
                if (value.isFinish) fragment.onTimeAxisSeekDone(value.movePosition) else fragment.onProgressUpdate(value.movePosition)
            else -> {
            }
        }
    }
}
