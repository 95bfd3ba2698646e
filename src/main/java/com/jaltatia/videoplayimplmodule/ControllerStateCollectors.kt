package com.jaltatia.videoplayimplmodule

import app.video.event.StopPlayEvent
import app.video.event.TorbeTixForegroundState
import app.video.event.VideoCallEvent
import app.video.event.PlayerEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector

/** The player controller's video call (videoCallEventState): the current cell makes the call. */
class SingleStateCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as? VideoCallEvent ?: return
        val viewModel = TorbeTixFragment.fetchCellViewModel(fragment)
        viewModel.doVideoCall(viewModel.getCurrentCellIndex(), event)
    }
}

/** The player controller's foreground state (foregroundState): the cells pause in the background. */
class PageOptimizeCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as TorbeTixForegroundState
        TorbeTixFragment.fetchCellViewModel(fragment).onVideoOptimizeChanged(state.isForeground, state.switchType, state.pageIndicator)
    }
}

/** The player controller's stop requests (stopPlayEvents), each handled once. */
class ConsumableEventCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (value as SingleConsumeEvent<StopPlayEvent>).getEventIfNotHandled()?.let { event ->
            val viewModel = TorbeTixFragment.fetchCellViewModel(fragment)
            viewModel.stop(null, null, false)
            if (event.needClearPlayParam) {
                viewModel.clearPlayParam()
            }
        }
    }
}

/** The picture-in-picture window's end (the controller's player events): its collectors stop. */
class PipStateFlowCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PlayerEvent.NotifyPIPModeChanged && !value.isPIPMode) {
            TorbeTixFragment.invokeStopPip(fragment)
        }
    }
}
