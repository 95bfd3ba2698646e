/*
 * Receives a media count and list and hands them, with the timestamp, device, channel and stream
 * type bound at construction, to MediaListRequestCoroutine. invoke only traces and delegates to
 * onMediaListReady.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class MediaListCallback(
    private val manager: PlaybackManager2,
    private val timestamp: Long,
    private val deviceId: String,
    private val channel: Int,
    private val streamType: Int
) : Function3<Int, ArrayList<PlaybackSearchVideoItemInfo>?, Boolean, Unit> {
    fun onMediaListReady(
        count: Int,
        list: ArrayList<PlaybackSearchVideoItemInfo>?,
        isRecord: Boolean
    ) {
        MethodTrace.begin(62641)
        // Launching on IO in the manager's scope returns to the caller at once. The launched work
        // switches to Main for each UI notice.
        manager.scope.launch(Dispatchers.IO) {
            MediaListRequestCoroutine(
                count, list, timestamp,
                manager, deviceId, channel, streamType
            ).execute()
        }
        MethodTrace.end(62641)
    }
    override fun invoke(
        count: Int,
        list: ArrayList<PlaybackSearchVideoItemInfo>?,
        isRecord: Boolean
    ) {
        MethodTrace.begin(62646)
        onMediaListReady(count, list, isRecord)
        MethodTrace.end(62646)
    }
}
