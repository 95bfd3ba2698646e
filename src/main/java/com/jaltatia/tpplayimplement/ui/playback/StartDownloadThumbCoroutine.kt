/*
 * Starts one thumbnail task. A bean already marked Finished, such as one whose cache file existed,
 * is reported to the UI right away with its cache path. Any other bean goes to the manager's
 * downloadThumb.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.log.TPLog
import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import com.jaltatia.tpplayimplement.ui.bean.TaskStatus
import tracelog.MethodTrace

class StartDownloadThumbCoroutine(
    private val bean: PlaybackThumbDownloadBean,
    private val manager: PlaybackManager2
) {
    fun execute() {
        MethodTrace.begin(62778)
        if (bean.taskStatus == TaskStatus.Finished) {
            TPLog.d(
                PlaybackManager2.TAG,
                "cache exist, task.startTime = ${manager.formatTime(bean.startTime)}"
            )
            manager.uiCallback?.onThumbDownloaded(bean.currentTime, bean.cachePath)
        } else {
            manager.downloadThumb(bean)
        }
        MethodTrace.end(62778)
    }
}
