/*
 * Maps PlaybackEvent2 values. A start event calls the fragment's onPlayStarted. An end event tells
 * the current view model, if there is one, to stop playing, passing a new single-consume
 * StopPlayEvent.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.command.PlaybackEvent2
import app.video.event.StopPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class RefreshEventCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<PlaybackEvent2> {
    override suspend fun emit(value: PlaybackEvent2) {
        MethodTrace.enter(39221)
        when (value) {
            is PlaybackEvent2.StartEvent -> fragment.onPlayStarted()
            is PlaybackEvent2.EndEvent -> DevicePlaybackFragment.currentVmOf(fragment)?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent()))
        }
        MethodTrace.exit(39221)
    }
}
