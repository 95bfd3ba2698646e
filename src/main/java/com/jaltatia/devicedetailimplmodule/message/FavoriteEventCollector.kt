/*
 * Forwards a favorite update to the action view model, and only when getEventIfNotHandled returns
 * a state.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.video.event.UpdateMsgForPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class FavoriteEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<SingleConsumeEvent<UpdateMsgForPlayEvent>> {
    override suspend fun emit(value: SingleConsumeEvent<UpdateMsgForPlayEvent>) {
        MethodTrace.enter(32880)
        val state = value.getEventIfNotHandled()
        if (state != null) {
            // The message is put in a new SingleConsumeEvent rather than the wrapper this
            // collector has just read.
            fragment.getActionViewModel()?.updateMsgForPlay(SingleConsumeEvent(UpdateMsgForPlayEvent(state.messageForPlay)))
        }
        MethodTrace.exit(32880)
    }
}
