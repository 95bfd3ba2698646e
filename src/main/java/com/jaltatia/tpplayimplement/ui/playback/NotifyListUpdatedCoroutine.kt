/*
 * Tells the UI callback, if one is set, that a refresh has started.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import tracelog.MethodTrace

class NotifyListUpdatedCoroutine(private val manager: PlaybackManager2) {
    fun execute() {
        MethodTrace.begin(62567)
        manager.uiCallback?.onRefreshStart()
        MethodTrace.end(62567)
    }
}
