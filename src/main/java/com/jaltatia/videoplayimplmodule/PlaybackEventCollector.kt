/*
 * Holds two flow collectors that route player events into TorbeTixFragment's cell view model.
 * PlayerEventCollector maps each PlayerEvent to one view model or fragment call.
 * PlaybackEventCollector starts a playback request when a single-consume event is unhandled and
 * holds a parameter bean. Both look up the view model through the fragment on each emission and do
 * not cache it.
 */
package com.jaltatia.videoplayimplmodule

import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import app.video.event.PlayerEvent
import app.video.event.PlayMode
import app.video.event.PlayPlayback
import com.jaltatia.util.flow.SingleConsumeEvent

/**
 * Collects the player controller's player events (the fragment collects getPlayerEventFlow with
 * it under this name).
 */
class PlayerEventCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        MethodTrace.enter(6428)
        // A value that is not a PlayerEvent throws on this cast; event types not listed fall to
        // the empty else.
        when(val playerEvent = value as PlayerEvent) {
            is PlayerEvent.Resume -> {
                TorbeTixFragment.fetchCellViewModel(fragment).retryPlayIfNeeded()
            }

            is PlayerEvent.Pause -> {
                TorbeTixFragment.fetchCellViewModel(fragment).recordStartTime()
            }

            is PlayerEvent.NotifyPIPModeChanged -> {
                // Only a change out of PIP mode calls invokeStopPip; entering PIP mode does
                // nothing here.
                if (!playerEvent.isPIPMode) {
                    TorbeTixFragment.invokeStopPip(fragment)
                }
            }

            is PlayerEvent.FromDetail -> {
                // The detail page's drag to delete: the dragged cell's index.
                (playerEvent.data as? Int)?.let { TorbeTixFragment.fetchCellViewModel(fragment).onDragDelete(it) }
            }

            is PlayerEvent.NotifyPIPModeForeground -> {
                // The foreground flag is always passed with VideoOptimizeSwitchType.NONE.
                TorbeTixFragment.fetchCellViewModel(fragment).switchVideoOptimize(
                    playerEvent.isForeground,
                    VideoOptimizeSwitchType.NONE
                )
            }

            else -> {}
        }
        
        MethodTrace.exit(6428)
    }

}

class PlaybackEventCollector(private val fragment: TorbeTixFragment) : FlowCollector<SingleConsumeEvent<PlayPlayback>> {
    override suspend fun emit(value: SingleConsumeEvent<PlayPlayback>) {
        MethodTrace.enter(6218)
        // Nothing happens if the event was already handled or its paramBean is null. Otherwise the
        // play mode is set to PLAYBACK first, and requestPlayback runs after that.
        value.getEventIfNotHandled()?.let { playPlayback ->
            playPlayback.paramBean?.let { paramBean ->
                fragment.fetchCellViewModel().getPlayModeState().setMode(PlayMode.PLAYBACK)
                fragment.fetchCellViewModel().requestPlayback(paramBean)
            }
        }
        MethodTrace.exit(6218)
    }
}
