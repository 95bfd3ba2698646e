/*
 * Settles one thumbnail download once it reports a status. The bean's entry is dropped from the
 * manager's downloadMap by its time key, runningCount is released, and the bean is either finished
 * or sent back to downloadThumb. Statuses other than 5 and 6 leave all state untouched.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import com.jaltatia.tpplayimplement.ui.bean.TaskStatus
import tracelog.MethodTrace

class DownloadCompleteCoroutine(
    private val status: Int,
    private val manager: PlaybackManager2,
    private val time: Long,
    private val bean: PlaybackThumbDownloadBean
) {
    fun execute() {
        MethodTrace.begin(62235)
        // 5: the thumbnail was downloaded, 6: the download failed and may be retried
        if (status == 5) {
            manager.downloadMap.remove(time)
            bean.taskStatus = TaskStatus.Finished
            manager.runningCount--
            manager.uiCallback?.onThumbDownloaded(bean.currentTime, bean.cachePath)
        } else if (status == 6) {
            manager.downloadMap.remove(time)
            // A failed bean with retries left goes back to downloadThumb with one fewer retry. At
            // zero it is marked Finished without any UI notice. For example, retryTimes 1 allows
            // one more attempt, then stops.
            if (bean.retryTimes != 0) {
                bean.retryTimes--
                manager.runningCount--
                manager.downloadThumb(bean)
            } else {
                bean.taskStatus = TaskStatus.Finished
                manager.runningCount--
            }
        }
        MethodTrace.end(62235)
    }
}
