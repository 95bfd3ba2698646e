/*
 * Forwards the success and fail counts from a one-shot UpdateDownloadResult to the fragment's
 * download status bar. A null event leaves the bar unchanged.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import com.jaltatia.util.flow.SingleConsumeEvent
import filelist.cloudstorage.UpdateDownloadResult
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class OperationResultCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<UpdateDownloadResult>> {

    override suspend fun emit(value: SingleConsumeEvent<UpdateDownloadResult>) {
        MethodTrace.enter(84376)
        val data = value.getEventIfNotHandled()
        if (data != null) {
            // The first argument is true only when both counts are zero: counts 0 and 0 give
            // (true, 0, 0), while 3 and 1 give (false, 3, 1).
            fragment.updateDownloadStatusBarFrom(
                data.downloadResult.successCount == 0 && data.downloadResult.failCount == 0,
                data.downloadResult.successCount, data.downloadResult.failCount
            )
        }
        MethodTrace.exit(84376)
    }
}
