/*
 * Counts per-item download results for a batch export and reports progress to the view model after
 * each counted event. The two counters are mutable Ref.IntRef boxes supplied by the caller, so
 * increments are visible to it and to any other holder of the same boxes; items only supplies the
 * batch total.
 */
package app.album.download

import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

class AlbumExportCallback(private val completedCount: Ref.IntRef,
private val viewModel: CyveNixViewModel, private val otherCount: Ref.IntRef, private val items: ArrayList<CloudStorageDownloadItem>) : DownloadCallbackWithID {
    override fun onCallback(code: Int, extra: Int, aiFlag: Long, path: String, reqId: Long) {
        MethodTrace.enter(88313)
        // Only states 0 and 2 update the download progress
        if (code == 0 || code == 2) {
            if (code == 2) {
                // Code 2 counts as completed and hands the downloaded file to the album service
                // for saving; code 0 only bumps the other counter.
                completedCount.element++
                viewModel.albumService.localAlbumSaveFile(
                    sourcePath = path,
                    fileType = 2,
                    devId = viewModel.device.devID,
                    channelId = viewModel.channelId,
                    privacyMask = viewModel.device.isSupportPrivacyCover,
                    needCopy = true,
                    avSyncMode = viewModel.device.aVSyncMode
                )
            } else {
                otherCount.element++
            }
            // Example: with three items, one code 2 event followed by one code 0 event posts (3,
            // 1, 1).
            viewModel.postDownloadResultFromCallback(items.size, completedCount.element, otherCount.element)
        }
        MethodTrace.exit(88313)
    }
}
