/*
 * Forwards each collected DialogState to the activity's dispatchPageState, wrapping the hand-off
 * in trace begin and end markers.
 */
package com.jaltatia.filelistplaybackimpl.base

import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import export.ui.DialogState

internal class ActivityStateCollector(private val activity: BaseFragmentPlaybackActivity) :
    FlowCollector<DialogState> {
    override suspend fun emit(value: DialogState) {
        MethodTrace.begin(14315)
        activity.dispatchPageState(value)
        MethodTrace.end(14315)
    }
}
