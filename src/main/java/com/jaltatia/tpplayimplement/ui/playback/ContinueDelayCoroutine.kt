/*
 * Asks the manager to refresh its event flags. execute is a suspend function, so it must be called
 * from a coroutine.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import tracelog.MethodTrace

class ContinueDelayCoroutine(
    private val manager: PlaybackManager2
) {
    suspend fun execute() {
        MethodTrace.begin(62414)
        manager.refreshEventFlags()
        MethodTrace.end(62414)
    }
}
