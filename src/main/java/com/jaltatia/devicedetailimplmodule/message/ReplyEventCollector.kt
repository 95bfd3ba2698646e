/*
 * Forwards a playback play request to the action view model, and only when getEventIfNotHandled
 * returns a state.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.video.event.PlayPlayback
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class ReplyEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<SingleConsumeEvent<PlayPlayback>> {
    override suspend fun emit(value: SingleConsumeEvent<PlayPlayback>) {
        MethodTrace.enter(32793)
        val state = value.getEventIfNotHandled()
        if (state != null) {
            // Only paramBean is carried over, inside a new PlayPlayback and a new wrapper.
            fragment.getActionViewModel()?.notifyPlayPlayback(SingleConsumeEvent(PlayPlayback(state.paramBean)))
        }
        MethodTrace.exit(32793)
    }
}
