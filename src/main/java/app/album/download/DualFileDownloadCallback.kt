/*
 * Counts per-item results for a batch whose downloads each produce an original and a sub file,
 * posting progress to the view model after each counted event. The counters are caller-owned
 * Ref.IntRef boxes, so increments are seen by every holder of the same boxes.
 */
package app.album.download

import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import kotlin.jvm.internal.Ref
import cloud.zendezo.DownloadProgressListener
import tracelog.MethodTrace

class DualFileDownloadCallback(private val completedCount: Ref.IntRef, private val viewModel: CyveNixViewModel, private val otherCount: Ref.IntRef, private val items: ArrayList<CloudStorageDownloadItem>) : DownloadProgressListener {
    override fun onDownloadUpdate(code: Int, extra: Int, aiFlag: Long, oriPath: String, subPath: String, reqId: Long) {
        MethodTrace.enter(88318)
        // Only states 0 and 2 update the download progress
        if (code == 0 || code == 2) {
            if (code == 2) {
                // On code 2 both paths go to the album service together with the safe channel id
                // and sub player type, in that matching order.
                completedCount.element++
                viewModel.albumService.buildFileNames(
                    paths = arrayOf(oriPath, subPath),
                    fileType = 2,
                    devId = viewModel.device.devID,
                    channelIds = intArrayOf(viewModel.safeChannelId, viewModel.subPlayerType),
                    avSyncMode = viewModel.device.aVSyncMode
                )
            } else {
                otherCount.element++
            }
            // Example: with two items, two code 2 events post (2, 1, 0) and then (2, 2, 0).
            viewModel.postDownloadResultFromCallback(items.size, completedCount.element, otherCount.element)
        }
        MethodTrace.exit(88318)
    }
}
