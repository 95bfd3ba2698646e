/*
 * Drives album downloads and cloud event searches for the playback file list. downloadEventList
 * takes one of two paths: in the flagged mode it builds one CSDownloadItem per record and hands
 * each to TPDownloadManager, tallying results for the whole batch and posting a DownloadResultBean
 * on the app bus; otherwise it searches a day of recordings on a background coroutine and posts
 * the result to searchResultLiveData from the main thread. channelNumber, written only through
 * updateChannelNumber, widens the channel set of that search. The playback callbacks do nothing
 * here.
 */
package album

import androidx.lifecycle.viewModelScope
import app.channel.PlaybackSearchUtils
import app.playback.cache.PlaybackCache
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

open class AlbumFeatureViewModel : FileListBaseViewModel() {

    /**
     * Posts the real counts only once every item has reported, that is once success + failed
     * reaches total; until then it posts DownloadResultBean(0, 0). For total 3, a first callback
     * of 2 gives (3, 1, 0) and posts (0, 0). A second callback of 0 gives (3, 1, 1) and posts (0,
     * 0) again. A third callback of 2 gives (3, 2, 1) and posts (2, 1).
     */
    private fun postDownloadResult(total: Int, success: Int, failed: Int) {
        MethodTrace.begin(83568)
        if (success + failed >= total) {
            BaseApplication.instance.busManager.postEvent(DownloadResultBean(success, failed))
        } else {
            BaseApplication.instance.busManager.postEvent(DownloadResultBean(0, 0))
        }
        MethodTrace.end(83568)
    }

    private fun startDownloads(itemInfos: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.begin(83565)
        // Every item's callback captures these two counters, so they add up over the whole batch
        // started by this call, not per item.
        var successCount = 0
        var failCount = 0
        for (itemInfo in itemInfos) {
            val downloadItem = CSDownloadItem(
                cloudDevID = cloudDeviceId, channelID = channelId,
                startTimeStamp = itemInfo.getStartTimeStamp(),
                videoTimeStamp = itemInfo.getVideoTimeStamp(),
                encryptionKey = itemInfo.getEncryptKey(),
                baseUrl = itemInfo.getBaseUrl(),
                snapShortUrl = itemInfo.coverImgpath,
                duration = itemInfo.getDuration(), fileSize = itemInfo.getFileSize(),
                downloadPath = itemInfo.getFilePath(),
                downloadState = 1, module = 1,
                process = itemInfo.getPercent()
            )
            // A null storage token is sent as an empty string, and each item gets its own callback
            // object.
            TPDownloadManager.requestCloudVideo(cloudDeviceId, channelId,
                deviceInfo.isDepositFromOthers(),
                getStorageToken() ?: "", downloadItem, object : DownloadCallbackWithID {

                    override fun onCallback(param: Int, fileID: Int, timestamp: Long, currentPath: String, sizeBytes: Long) {
                        MethodTrace.begin(83493)
                        // only status 2 saves the downloaded file to the album
                        if (param == 2 || param == 0) {
                            // Only param values 2 and 0 count toward the batch: 2 is a success and
                            // 0 is a failure. Any other value leaves the counters and the bus
                            // untouched.
                            if (param == 2) {
                                successCount++
                                albumService.localAlbumSaveFile(currentPath, 2,
                                    deviceInfo.getDevID(), channelId, deviceInfo.isSupportPrivacyCover(), true)
                            } else {
                                failCount++
                            }
                            // The total is the size of the whole list, so the final counts go out
                            // on whichever callback brings success + failure up to that size.
                            postDownloadResult(itemInfos.size, successCount, failCount)
                        }
                        MethodTrace.end(83493)
                    }
                })
        }
        MethodTrace.end(83565)
    }

    override fun getDownloadType(): Int {
            return 1
        }

    /**
     * The record groups come from the shared PlaybackCache, not from any list kept by this view
     * model.
     */
    override fun getRecordGroupList(): ArrayList<CloudStorageRecordGroupInfo> {
            MethodTrace.begin(83547)
            return PlaybackCache.cloudStorageRecordGroups.also {
                MethodTrace.end(83547)
            }
        }

    override fun downloadEventList(items: ArrayList<CloudStorageDownloadItem>, startTime: Long): Int {
        MethodTrace.begin(83552)
        // On this path the downloads start at once and startTime is not used. Both paths return 0.
        if (isCalreRioModeFlag()) {
            TPDownloadManager.getCloudItemsNum()
            items.size
            startDownloads(items)
        } else {
            updateLoadingState("")
            // The channel set for the search is [1] by default, or [1, channelNumber] after
            // updateChannelNumber has been called. For example, channel 4 gives [1, 4].
            var chSet = intArrayOf(1)
            if (channelNumber != null) {
                chSet = intArrayOf(1, channelNumber!!)
            }
            // The search runs on Dispatchers.Default, and this method returns before it finishes.
            // The window ends at startTime + 86,400,000, which is one day in milliseconds.
            viewModelScope.launch(Dispatchers.Default) {
                MethodTrace.begin(83526)
                // searches one day starting at startTime
                val responseResult = PlaybackSearchUtils.searchPlaybackVideos(
                    cloudDeviceId, channelId,
                    streamType, chSet, startTime, startTime + 60 * 60 * 1000 * 24
                )
                // Back on the main thread, the loading indicator is hidden before the result is
                // posted.
                withContext(Dispatchers.Main) {
                    MethodTrace.begin(83504)
                    updateLoadingState(hideLoading = true)
                    searchResultLiveData.postValue(responseResult)
                    MethodTrace.end(83504)
                }
                MethodTrace.end(83526)
            }
        }

        MethodTrace.end(83552)
        return 0
    }

    fun updateChannelNumber(channel: Int) {
        MethodTrace.begin(83542)
        channelNumber = channel
        MethodTrace.end(83542)
    }

    override fun onPlayEnded() {
        // do nothing
    }

    override fun onPlayerSizeChanged(videoWidth: Int, videoHeight: Int) {
        // do nothing
    }

    override fun startPlayback() {
        // do nothing for album
    }

    /**
     * This stays null until updateChannelNumber is called. Because it is a mutable property it
     * cannot be smart-cast, so the null check above is followed by !!.
     */
    var channelNumber: Int? = null
        private set
}
