/*
 * Maps playback start and end to the fragment: a start calls onPlayStarted, an end sends a stop to
 * the action view model, and any other PlaybackEvent2 is ignored.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.command.PlaybackEvent2
import app.video.event.StopPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class StateEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<PlaybackEvent2> {
    override suspend fun emit(value: PlaybackEvent2) {
        MethodTrace.enter(32463)
        when(value) {
            is PlaybackEvent2.StartEvent -> {
                fragment.onPlayStarted()
            }
            is PlaybackEvent2.EndEvent -> {
                // StopPlayEvent is built with no argument here, unlike the StopPlayEvent(true)
                // sent elsewhere in this package.
                fragment.getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent()))
            }
            else -> {

            }
        }
        MethodTrace.exit(32463)
    }
}
