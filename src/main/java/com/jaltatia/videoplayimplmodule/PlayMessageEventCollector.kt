/*
 * Passes the play message from each unhandled update event to the fragment's cell view model; an
 * event that was already consumed, or one whose message is null, is dropped without any change.
 */
package com.jaltatia.videoplayimplmodule

import app.video.event.UpdateMsgForPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlayMessageEventCollector(private val fragment: TorbeTixFragment) : FlowCollector<SingleConsumeEvent<UpdateMsgForPlayEvent>> {
    override suspend fun emit(value: SingleConsumeEvent<UpdateMsgForPlayEvent>) {
        MethodTrace.enter(6279)
        value.getEventIfNotHandled()?.let { updateMsgForPlayEvent ->
            updateMsgForPlayEvent.messageForPlay?.let { messageForPlay ->
                fragment.fetchCellViewModel().updateMessageForPlay(messageForPlay)
            }
        }
        MethodTrace.exit(6279)
    }
}
