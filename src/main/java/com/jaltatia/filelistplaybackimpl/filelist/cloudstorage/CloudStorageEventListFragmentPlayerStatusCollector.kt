/*
 * Copies each player status into the fragment. The playback time is always stored, the download
 * state is refreshed for times inside the event window, and a stopped status clears the selection.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import app.video.event.TorbeTixExportPlayerStatus
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class CloudStorageEventListFragmentPlayerStatusCollector(private val fragment: CloudStorageEventListFragment) :
    FlowCollector<TorbeTixExportPlayerStatus> {
    override suspend fun emit(value: TorbeTixExportPlayerStatus) {
        MethodTrace.enter(84526)
        of(fragment).setPlaybackTime(value.playTime)
        if (!fragment.isEventListEmpty() && value.playTime != 0L && !fragment.hasNoEvents()) {
            val current = value.playTime
            // until makes the window half-open: with start 1000 and end 2000, 1999 passes and 2000
            // does not.
            if (current in of(fragment).getStartTimeMillis() until of(fragment).getEndTimeMillis()) {
                val isDataDownloadInProgress =
                    presenterOf(fragment)?.timeAxisJob?.isActive == true
                if (!isDataDownloadInProgress) {
                    fragment.onDownloadStateChanged(TPTimeUtils.getSecondsInDay(current))
                }
            }
        }

        if (value.isStopped) {
            adapterOf(fragment)?.setSelectedItem(null)
            updateEventSelection(fragment, null)
        }
        MethodTrace.exit(84526)
    }
}
