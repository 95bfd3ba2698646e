/*
 * Collects EventCommand values for a BaseEventListFragment, turning RefreshEvents into a call to
 * the fragment's refreshPlayback. Every other command is ignored, and only the trace bracket runs.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import app.command.EventCommand
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlaybackStateCollector(private val fragment: BaseEventListFragment) : FlowCollector<EventCommand> {
    override suspend fun emit(value: EventCommand) {
        MethodTrace.enter(27454)
        when (value) {
            is EventCommand.RefreshEvents -> {
                fragment.refreshPlayback()
            }
            else -> {
            }
        }
        MethodTrace.exit(27454)
    }

}
