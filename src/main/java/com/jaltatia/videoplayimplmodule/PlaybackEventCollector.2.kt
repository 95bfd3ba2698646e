package com.jaltatia.videoplayimplmodule

import app.video.event.PlayMode
import app.video.event.PlayPlayback
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlaybackEventCollector(private val fragment: TorbeTixFragment) : FlowCollector<SingleConsumeEvent<PlayPlayback>> {
    override suspend fun emit(value: SingleConsumeEvent<PlayPlayback>) {
        MethodTrace.enter(6218)
        // Marks the event handled before the null check; a PlayPlayback without paramBean is
        // consumed and ignored.
        value.getEventIfNotHandled()?.let { playPlayback ->
            playPlayback.paramBean?.let { paramBean ->
                fragment.fetchCellViewModel().getPlayModeState().setMode(PlayMode.PLAYBACK)
                fragment.fetchCellViewModel().playPlayback(paramBean)
            }
        }
        MethodTrace.exit(6218)
    }
}
