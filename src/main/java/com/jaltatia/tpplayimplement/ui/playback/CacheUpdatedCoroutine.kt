/*
 * Forwards a refreshed media list and its timestamp to the manager's UI callback. When no UI
 * callback is set, the call does nothing.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import tracelog.MethodTrace

class CacheUpdatedCoroutine(
    private val manager: PlaybackManager2,
    private val time: Long,
    private val list: ArrayList<PlaybackSearchVideoItemInfo>
) {
    fun execute() {
        MethodTrace.begin(62661)
        manager.uiCallback?.onCacheUpdated(time, list)
        MethodTrace.end(62661)
    }
}
