/*
 * Starts a local download for the first video item of a search result and reacts to download
 * callbacks on the main dispatcher. A negative result code, an empty or null list, or a negative
 * returned download id each end in notifyError. The download id stored on playbackTypes also
 * serves as the live flag: callbacks are dropped once it is negative.
 */
package devicemessage

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace

class ReqDownloadLocalHighlightCoroutine(
    private val result: Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?>,
    private val playbackTypes: PlaybackTypes
) {
    /**
     * 下载目前可以播放的精彩的事件。
     */
    suspend operator fun invoke() {
        MethodTrace.enter(34688)
        if (result.first < 0) {
            notifyError(playbackTypes, result.first)
            MethodTrace.exit(34688)
            return
        }
        // Only the first item is downloaded; an empty list yields null, just like a missing one.
        val rsp = result.second?.let { it.firstOrNull() }

        if (rsp == null) {
            notifyError(playbackTypes, -1)
            MethodTrace.exit(34688)
            return
        }

        // Start and end seconds are scaled to Long milliseconds, e.g. 120 becomes 120000.
        playbackTypes.downloadId =
            TPDownloadManager.downloadReqVideo(
                playbackTypes.playbackDeviceId, intArrayOf(playbackTypes.channelId),
                playbackTypes.streamType,
                rsp.startTime * 1000L, rsp.endTime * 1000L, intArrayOf(rsp.type),
                "", rsp.size,
                object : DownloadCallback {
                    override fun onCallback(status: Int, error: Int, log: Long, currentPath: String) {
                        MethodTrace.enter(34639)
                        // Handling is relaunched on Main in the view model scope, so UI events and
                        // state changes happen on the main dispatcher.
                        playbackTypes.viewModelScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(34610)
                            if (playbackTypes.downloadId < 0) {    // 下载已经中断
                                MethodTrace.exit(34610)
                                return@launch
                            }
                            // Status 2 posts a GroupHeaderViewHolder event carrying the error
                            // value, 5 opens the file at currentPath, 6 reports the error, and any
                            // other status clears downloadId so that later callbacks are ignored.
                            when (status) {
                                2 -> {
                                    playbackTypes.postUiEvent(
                                        GroupHeaderViewHolder(error)
                                    )
                                }
                                5 -> {
                                    openLocalFile(playbackTypes, currentPath, true)
                                }
                                6 -> {
                                    notifyError(playbackTypes, error)
                                }
                                else -> {
                                    playbackTypes.downloadId = -1
                                }
                            }
                            MethodTrace.exit(34610)
                        }
                        MethodTrace.exit(34639)
                    }
                }
            )
        // A negative id returned by downloadReqVideo is reported as error -1.
        if (playbackTypes.downloadId < 0) {
            notifyError(playbackTypes, -1)
        }
        MethodTrace.exit(34688)
    }

}
