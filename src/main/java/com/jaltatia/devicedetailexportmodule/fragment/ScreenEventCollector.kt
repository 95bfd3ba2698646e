/*
 * Collects player events for a BaseEventListFragment and sends each handled event to the fragment
 * or to one of its view models. Any other event is ignored.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import app.command.PlaybackEvent2 as DevicePlayEvent
import app.command.PlayerEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class ScreenEventCollector(private val fragment: BaseEventListFragment) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        MethodTrace.enter(27524)
        when (value) {
            is PlayerEvent.ExitEvent -> {
                // Exiting restarts device play only when the fragment is in landscape and its
                // device-play view model is present.
                if (fragment.isLandscape()) fragment.getDevicePlayViewModel()?.sendEventToDevicePlay(DevicePlayEvent.StartEvent)
            }
            is PlayerEvent.InitEvent -> {
                // Initialisation clears the playback flag on the fragment's playback view model.
                BaseEventListFragment.getPlaybackViewModel(fragment).setPlaybackFlag(false)
            }
            is PlayerEvent.UpdateRetryPlayEvent -> {
                // A retry hands the event's timestamp to the fragment.
                fragment.onRetryPlay(value.timestamp)
            }
            else -> {
            }
        }
        MethodTrace.exit(27524)
    }

}
