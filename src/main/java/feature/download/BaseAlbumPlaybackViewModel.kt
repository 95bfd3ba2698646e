package feature.download

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import app.card.intelligent.DownloadBean2
import kotlinx.coroutines.launch
import tracelog.MethodTrace

abstract class BaseAlbumPlaybackViewModel<T> : FileListBaseViewModel() {
    /** A download's end (5 done, 6 failed) with its request id and file, for the album screens. */
    val downloadStatusLiveData = MutableLiveData<DownloadBean2>()

    /** The request ids still downloading, per album source (the cloud's or the device's). */
    val downloadingIdsMap = HashMap<DataSourceType, HashSet<Long>>()

    /**
     * Routes download callbacks to the delegate when one is given, otherwise to the owning view
     * model.
     */
    private class DownloadCallbackAdapter(
        private val delegate: DownloadCallbackWithID?,
        private val owner: BaseAlbumPlaybackViewModel<*>,
    ) : DownloadCallbackWithID {
        override fun onCallback(requestId: Int, status: Int, progress: Long, currentPath: String, total: Long) {
            MethodTrace.enter(82875)
            if (delegate != null) {
                delegate.onCallback(requestId, status, progress, currentPath, total)
            } else {
                owner.downloadStatusChange(requestId, total, currentPath)
            }
            MethodTrace.exit(82875)
        }
    }

    /**
     * Runs in viewModelScope, so the LiveData write happens on that scope's dispatcher and stops
     * once the view model is cleared.
     */
    fun downloadStatusChange(downloadStatus: Int, requestId: Long, filePath: String) {
        viewModelScope.launch {
            MethodTrace.enter(82888)
            // Only statuses 5 and 6 are published to observers; 7 only clears bookkeeping.
            if (downloadStatus == 5 || downloadStatus == 6) {
                downloadStatusLiveData.value = DownloadBean2(requestId, downloadStatus, filePath)
            }
            // These statuses also drop the id from the downloading set of the current source.
            if (downloadStatus == 7 || downloadStatus == 5 || downloadStatus == 6) {
                // The set is picked by the current source, so an id from the other source stays in
                // its own set.
                val downloadingSet = if (isCalreRioModeFlag()) {
                    downloadingIdsMap[DataSourceType.CLOUD]
                } else {
                    downloadingIdsMap[DataSourceType.DEVICE]
                }
                // A missing set for the source is skipped without error.
                downloadingSet?.remove(requestId)
            }
            MethodTrace.exit(82888)
        }
    }

    /** The record type the album's events are listed under (the operation page's). */
    abstract fun getAlbumRecordType(): Int

    /**
     * Readies the album's bookkeeping (a downloading set per source) and then its own data
     * (initData); the screen applies its launch extras after this.
     */
    fun initialize() {
        DataSourceType.values().forEach { downloadingIdsMap.getOrPut(it) { HashSet() } }
        initData()
    }

    /** The album's own data, loaded when the screen initialises it. */
    open fun initData() {}

    /** The download results the album screens show (a done or failed download). */
    fun getDownloadResult(): LiveData<DownloadBean2> = downloadStatusLiveData

    private var multiAlbumMode = true

    /** Whether the screen shows all albums (true) or one album item (false). */
    fun setMultiAlbumMode(multi: Boolean) {
        multiAlbumMode = multi
    }

    fun isMultiAlbumMode(): Boolean = multiAlbumMode

    /** Drops the album's download bookkeeping and stops its player (the screen is gone). */
    open fun release() {
        downloadingIdsMap.clear()
        releasePlayer()
    }

    /** The extra bottom bar shows unless the device only records (as the playback page hides it). */
    fun hasExtraBottomBar(): Boolean = !isRecordOnly
}
