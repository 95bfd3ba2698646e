/*
 * Calls the fragment's onPlayStarted whenever an emitted PresetState equals
 * PresetState.Unspecified; every other preset state is ignored apart from the trace markers.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.command.PresetState
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class StateChangeCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<PresetState> {
    override suspend fun emit(value: PresetState) {
        MethodTrace.enter(38852)
        if (value == PresetState.Unspecified) {
            fragment.onPlayStarted()
        }
        MethodTrace.exit(38852)
    }
}
