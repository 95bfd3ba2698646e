/*
 * Runs one playback video download at a time and reports it through downloadState. startDownload
 * cancels any running request, starts a new one and keeps its id; the callback checks that it is
 * still the active one before posting, and on state 5 saves the file to the local album first.
 * cancelDownload and onCleared stop the current request and reset the id to -1, which also makes
 * later callbacks return early.
 */
package playback2

import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.motor.ServiceRegistry
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.DownloadBean
import tracelog.MethodTrace

class PlaybackDownloadViewModel : BaseUiViewModel() {
    /**
     * -1 means no request is running; marked volatile because the downloader callback and the
     * caller both read and write it.
     */
    private @Volatile var downloadId:Long = -1
    private @Volatile var activeCallback: DownloadCallback? = null
    val downloadState = MutableLiveData<DownloadBean>()

    init {
        MethodTrace.enter(57292)
        MethodTrace.exit(57292)
    }

    fun startDownload(
        devID: String,
        channelId: Int,
        streamType: Int,
        downloadItem: PlaybackSearchVideoItemInfo,
        saveToAlbum: Boolean
    ) {
        MethodTrace.enter(57313)
        cancelDownload()
        // Item times are in seconds and are sent in milliseconds, so 120 becomes 120000.
        downloadId = TPDownloadManager.downloadReqVideo(
            devID,
            intArrayOf(channelId),
            streamType,
            downloadItem.startTime * 1000,
            downloadItem.endTime * 1000,
            intArrayOf(downloadItem.type),
            downloadItem.fileId,
            downloadItem.size.toLong(),
            object : DownloadCallback {
                init {
                    // Runs while the object is built, before the request starts, so callbacks from
                    // an older object fail the identity check.
                    activeCallback = this
                }

                override fun onCallback(state: Int, fileSize: Int, progress: Long, currentPath: String) {
                    MethodTrace.enter(57277)
                    // Callbacks that arrive after a cancel, after an end state or from an older request are dropped.
                    if (downloadId < 0 || activeCallback !== this) {
                        MethodTrace.exit(57277)
                        return
                    } else if (state == 5 || state == 6 || state == 7) downloadId = -1

                    // 本地相册保存
                    if (state == 5) {
                        // The posted path is the one returned by the album service rather than the
                        // downloader's path.
                        val path = ServiceRegistry.albumService.localAlbumSaveFile(
                            currentPath,
                            1,
                            devID,
                            channelId,
                            saveToAlbum,
                            false
                        )
                        downloadState.postValue(DownloadBean(state, fileSize, fileSize, path, progress))
                    } else downloadState.postValue(DownloadBean(state, fileSize, fileSize, currentPath, progress))
                    MethodTrace.exit(57277)
                }
            }
        )
        // Posts state 2 with zero sizes and an empty path as soon as the request is issued.
        downloadState.postValue(DownloadBean(2, 0, 0, "", 0))
        MethodTrace.exit(57313)
    }

    fun cancelDownload() {
        MethodTrace.enter(57322)
        if (downloadId < 0) {
            MethodTrace.exit(57322)
            return
        }
        TPDownloadManager.cancelVideoDownloadRequest(longArrayOf(downloadId))
        downloadId = -1
        MethodTrace.exit(57322)
    }

    override fun onCleared() {
        // Cancels before the superclass clears, so no request outlives the model.
        cancelDownload()
        super.onCleared()
    }
}
