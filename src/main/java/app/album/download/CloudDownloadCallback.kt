/*
 * Routes downloader callbacks to the view model: code 5 refreshes the download state as
 * successful, code 6 reports a failed finish carrying extra, and other codes are ignored.
 */
package app.album.download

import com.jaltatia.tpdownloader.DownloadCallbackWithID
import tracelog.MethodTrace

class CloudDownloadCallback(private val viewModel: CyveNixViewModel) : DownloadCallbackWithID {
    override fun onCallback(code: Int, extra: Int, aiFlag: Long, path: String, reqId: Long) {
        MethodTrace.enter(88258)
        when (code) {
            5 -> viewModel.refreshDownloadState(success = true)
            6 -> viewModel.applyUploadFinish(false, extra)
        }
        MethodTrace.exit(88258)
    }
}
