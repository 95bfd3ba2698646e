package com.jaltatia.tpplayimplement.ui.playback

import app.command.PlayerEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * The playback tab's events as the playback list follows them: the next event to play, a seek that
 * ended on a time, a collect change of an event, and the end of the played event.
 */
class PlayerEventCollector(private val fragment: PlaybackEventListV2Fragment<*>) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        val viewModel = fragment.viewModel
        when (value) {
            is PlayerEvent.AutoPlayNext ->
                fragment.playEventItem(value.playTime, viewModel.getEventOrDefault(value.playTime))
            is PlayerEvent.IsSeeking -> if (!value.isSeeking) fragment.updateCurrentEvent(value.seekTime)
            is PlayerEvent.UpdateChangeCollectEvent -> fragment.getAdapter()?.refreshCollect(value.changeCollectEvent)
            is PlayerEvent.CompleteEvent -> fragment.updatePlayingState(null)
            else -> {
            }
        }
    }
}
