/*
 * Replays one downloader status event: codes 5 and 6 are forwarded unchanged to the wrapped
 * callback, code 7 drops the request id from the view model's tracking set, and any other code
 * does nothing.
 */
package app.album.download

import com.jaltatia.tpdownloader.DownloadCallbackWithID
import tracelog.MethodTrace

class DownloadStatusChangeCoroutine(
    private val code: Int,
    private val callback: DownloadCallbackWithID,
    private val extra: Int,
    private val aiFlag: Long,
    private val path: String,
    private val reqId: Long,
    private val viewModel: CyveNixViewModel
) {
    fun run() {
        MethodTrace.enter(88136)
            when (code) {
                5, 6 -> callback.onCallback(code, extra, aiFlag, path, reqId)
                7 -> {
                    // Cloud sources track ids in downloadReqIdsAll and other sources in
                    // downloadReqIds, so the removal targets the set matching the current source.
                    if (viewModel.isCloudSource()) {
                        if (viewModel.downloadReqIdsAll.contains(reqId)) {
                            viewModel.downloadReqIdsAll.remove(reqId)
                        }
                    } else {
                        if (viewModel.downloadReqIds.contains(reqId)) {
                            viewModel.downloadReqIds.remove(reqId)
                        }
                    }
                }
            }
        MethodTrace.exit(88136)
    }
}
