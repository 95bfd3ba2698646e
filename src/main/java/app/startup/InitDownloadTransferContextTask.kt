/*
 * Prepares TPDownloadManager at startup: it first initializes the download transfer context, then
 * sets up the file cache with the absolute cache directory first and the files directory second.
 */
package app.startup

import com.jaltatia.tpdownloader.TPDownloadManager
import tracelog.MethodTrace

class InitDownloadTransferContextTask : StartupTask("task_init_download_transfer_context", false) {

    override fun perform(name: String) {
        MethodTrace.begin(48080)
        val downloadManager = TPDownloadManager
        downloadManager.initDownloadTransferContext()
        downloadManager.setupFileCache(
            application.cacheDir.absolutePath,
            application.filesDir.absolutePath
        )
        MethodTrace.end(48080)
    }
}
