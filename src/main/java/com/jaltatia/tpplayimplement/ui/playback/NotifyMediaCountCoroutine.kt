/*
 * Passes a media count to the manager's mediaCountListener, which, unlike the UI callbacks, is
 * invoked without a null check.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import tracelog.MethodTrace

class NotifyMediaCountCoroutine(
    private val manager: PlaybackManager2,
    private val count: Int
) {
    fun execute() {
        MethodTrace.begin(62509)
        manager.mediaCountListener.invoke(count)
        MethodTrace.end(62509)
    }
}
