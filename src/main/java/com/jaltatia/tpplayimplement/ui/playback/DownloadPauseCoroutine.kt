/*
 * Decides, after a download step, whether the manager should stop fetching thumbnails. It saves
 * position as lastPosition and counts the step as completed only when pauseFlag is set and tasks
 * exist.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.log.TPLog
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

class DownloadPauseCoroutine(
    private val manager: PlaybackManager2,
    private val pauseFlag: Ref.BooleanRef
) {
    fun execute() {
        MethodTrace.begin(62818)
        manager.lastPosition = manager.position
        if (pauseFlag.element && manager.totalCount > 0) {
            manager.completedCount += 1
        }

        // Pauses once completedCount reaches totalCount, or, with pauseFlag unset, in CURSOR_EVENT
        // mode when isMoreAvailable is false. With totalCount 0 it pauses at once, since 0 >= 0.
        val shouldPause = manager.completedCount >= manager.totalCount ||
                (!pauseFlag.element
                        && manager.loadMode == PlaybackManager2.PlaybackMode.CURSOR_EVENT
                        && !manager.isMoreAvailable())
        if (shouldPause) {
            TPLog.d(
                PlaybackManager2.TAG,
                "download images execute pause!"
            )
            manager.state = PlaybackManager2.DownloadState.BLOCK
            manager.pauseDownload()
        }
        MethodTrace.end(62818)
    }
}
