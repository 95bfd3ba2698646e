/*
 * Consumes time-axis commands handed over in SingleConsumeEvent wrappers, and forwards
 * scroll-delay and reset commands to the fragment.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import app.command.TimeAxisCommand
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class CloudStorageEventListFragmentTimeAxisCollector(private val fragment: CloudStorageEventListFragment) :
    FlowCollector<SingleConsumeEvent<TimeAxisCommand>> {
    override suspend fun emit(value: SingleConsumeEvent<TimeAxisCommand>) {
        MethodTrace.enter(84494)
        // A null from getEventIfNotHandled falls into the empty else branch, as any other command
        // type does.
        when (val timeAxisCommand = value.getEventIfNotHandled()) {
            is TimeAxisCommand.TimeAxisScrollDelayEvent -> {
                // Scroll-delay commands that carry another tag are dropped.
                if (timeAxisCommand.tag == "cloud_storage_playback_tag") {
                    fragment.onTimeAxisScrollDelay(timeAxisCommand.targetSecondsInDay)
                }
            }
            is TimeAxisCommand.ResetTimeAxis -> {
                of(fragment).resetTimeAxis()
            }
            else -> {}
        }
        MethodTrace.exit(84494)
    }
}
