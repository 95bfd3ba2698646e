/*
 * Tells the UI a refresh has started. When autoStart is set and state is earlier than DOWNLOADING
 * in enum order, it also refreshes the manager's event flags.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import tracelog.MethodTrace

class WaitForDownloadCoroutine(
    private val manager: PlaybackManager2,
    private val autoStart: Boolean
) {
    suspend fun execute() {
        MethodTrace.begin(62846)
        manager.uiCallback?.onRefreshStart()
        if (autoStart && manager.state.ordinal < PlaybackManager2.DownloadState.DOWNLOADING.ordinal) {
            manager.refreshEventFlags()
        }
        MethodTrace.end(62846)
    }
}
