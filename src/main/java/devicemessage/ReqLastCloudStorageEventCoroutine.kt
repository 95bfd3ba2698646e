/*
 * Parses an event-list response and, when it succeeded, hands its last event to the playback event
 * manager for the given index, but only if that event ends after the current sync time.
 */
package devicemessage

import com.jaltatia.devicedetailexportmodule.bean.GetEventListByPageResponse
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace

class ReqLastCloudStorageEventCoroutine(
    private val pair: Pair<Int, String>,
    private val playbackTypes: PlaybackTypes,
    private val index: Int
) {
    /**
     * 获取指定时间后最近的缩略图。
     */
    suspend operator fun invoke() {
        MethodTrace.enter(35485)
        // A non-zero code, a null parse result or an empty list leaves the miniature unchanged.
        if (pair.first == 0) {
            val req = TPGson.fromJson(pair.second, GetEventListByPageResponse::class.java)
            val eventList = req?.eventList
            if (eventList?.isNotEmpty() == true) {
                val event = eventList.last()
                if (event.endTimeStamp > getSyncTime(playbackTypes)) {
                    playbackTypes.playbackEventManager.updateLastTimeMiniature(index, event)
                }
            }
        }
        MethodTrace.exit(35485)
    }

}
