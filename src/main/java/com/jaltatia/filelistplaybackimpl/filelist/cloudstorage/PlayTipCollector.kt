/*
 * Passes the status from a one-shot PlayStatusUpdateEvent to the player as
 * PlayerEvent.UpdatePlayStatusManually through sendEventToTorbeTix. Nothing happens when
 * getEventIfNotHandled returns null or aiViewModel is null.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import com.jaltatia.util.flow.SingleConsumeEvent
import filelist.cloudstorage.PlayStatusUpdateEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import app.video.event.PlayerEvent

internal class PlayTipCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<PlayStatusUpdateEvent>> {

    override suspend fun emit(value: SingleConsumeEvent<PlayStatusUpdateEvent>) {
        MethodTrace.enter(84454)
        val data = value.getEventIfNotHandled()
        if (data != null) {
            fragment.aiViewModel?.sendEventToTorbeTix(PlayerEvent.UpdatePlayStatusManually(data.status))
        }
        MethodTrace.exit(84454)
    }
}
