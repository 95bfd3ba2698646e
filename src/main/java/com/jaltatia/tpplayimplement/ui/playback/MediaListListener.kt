/*
 * Reacts to a media list refresh. It first passes the items to the manager's onMediaListLoaded on
 * the caller's thread, then launches CacheUpdatedCoroutine on Main. The manager receives the
 * timestamp fixed at construction, while the UI receives the refresh's own timeStamp.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.list.RefreshCallback
import tracelog.MethodTrace

class MediaListListener(
    private val manager: PlaybackManager2,
    private val deviceId: String,
    private val channel: Int,
    private val streamType: Int,
    private val timestamp: Long
) : RefreshCallback {
    override fun onRefreshed(
        timeStamp: Long,
        items: ArrayList<PlaybackSearchVideoItemInfo>
    ) {
        MethodTrace.begin(62693)
        manager.onMediaListLoaded(deviceId, channel, streamType, timestamp, items)
        manager.scope.launch(Dispatchers.Main) {
            CacheUpdatedCoroutine(manager, timeStamp, items).execute()
        }
        MethodTrace.end(62693)
    }
}
