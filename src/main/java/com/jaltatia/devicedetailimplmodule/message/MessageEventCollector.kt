/*
 * Forwards a cloud-storage play request to the action view model, and only when
 * getEventIfNotHandled returns a state.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.video.event.PlayCloudStorage
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class MessageEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<SingleConsumeEvent<PlayCloudStorage>> {
    override suspend fun emit(value: SingleConsumeEvent<PlayCloudStorage>) {
        MethodTrace.enter(32725)
        val state = value.getEventIfNotHandled()
        if (state != null) {
            // Only paramBean is carried over, inside a new PlayCloudStorage and a new wrapper.
            fragment.getActionViewModel()?.notifyPlayCloudStorage(SingleConsumeEvent(PlayCloudStorage(state.paramBean)))
        }
        MethodTrace.exit(32725)
    }
}
