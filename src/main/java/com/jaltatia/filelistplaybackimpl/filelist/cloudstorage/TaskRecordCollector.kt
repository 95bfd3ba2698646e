/*
 * When a one-shot VideoBitmapLoadSuccess arrives, looks up the view model's video bitmap for its
 * timestamp and sends it to the playback side as an UpdateSeekBarColor command.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import app.command.EventCommand
import com.jaltatia.util.flow.SingleConsumeEvent
import filelist.cloudstorage.VideoBitmapLoadSuccess
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class TaskRecordCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<VideoBitmapLoadSuccess>> {

    override suspend fun emit(value: SingleConsumeEvent<VideoBitmapLoadSuccess>) {
        MethodTrace.enter(84386)
        val data = value.getEventIfNotHandled()
        if (data != null) {
            // Because of the safe call, getVideoBitmap is evaluated only when presenter is
            // non-null; a null presenter skips the lookup entirely.
            fragment.presenter?.sendEventToPlayback(
                EventCommand.UpdateSeekBarColor(
                    fragment.viewModel.getVideoBitmap(
                        data.timestamp
                    )
                )
            )
        }
        MethodTrace.exit(84386)
    }
}
