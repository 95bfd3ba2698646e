/*
 * Forwards each unhandled cloud storage event to the fragment's cell view model and starts cloud
 * storage playback with the event's parameter bean, after switching the play mode to cloud
 * storage; consumed events and events without a parameter bean do nothing.
 */
package com.jaltatia.videoplayimplmodule

import app.video.event.PlayCloudStorage
import app.video.event.PlayMode
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class CloudStorageEventCollector(private val fragment: TorbeTixFragment): FlowCollector<SingleConsumeEvent<PlayCloudStorage>> {
    override suspend fun emit(value: SingleConsumeEvent<PlayCloudStorage>) {
        MethodTrace.enter(6183)
        value.getEventIfNotHandled()?.let { playCloudStorage ->
            playCloudStorage.paramBean?.let { paramBean ->
                fragment.fetchCellViewModel().getPlayModeState().setMode(PlayMode.CLOUD_STORAGE)
                fragment.fetchCellViewModel().playCloudStorage(paramBean)
            }
        }
        MethodTrace.exit(6183)
    }
}
