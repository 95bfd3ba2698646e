/*
 * Restarts the playback video search, re-requesting the event list first only when the captured
 * time still equals the current playback time; the restart itself always runs on the main
 * dispatcher.
 */
package devicemessage

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace

class DevSearchVideoCoroutine(
    private val time: Long,
    private val playbackTypes: PlaybackTypes
) {

    /**
     * 播放时间未变时重新查询该时间的事件数据，然后重新开始搜索。
     */
    suspend operator fun invoke() {
        MethodTrace.enter(34251)
        // A moved playback time means the captured time is stale, so the event query is skipped
        // and only the search restarts.
        if (time != getPlaybackTime(playbackTypes)) {
            withContext(Dispatchers.Main) {
                MethodTrace.enter(34153)
                PlaybackTypes.restartDevSearchVideo(playbackTypes)
                MethodTrace.exit(34153)
            }
            MethodTrace.exit(34251)
            return
        }
        // Dividing by 1000 turns the millisecond time into seconds, e.g. 90000 becomes 90.
        playbackTypes.playbackManager.requestEventList(
            time / 1000, playbackTypes.channelIds, true
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(34188)
            PlaybackTypes.restartDevSearchVideo(playbackTypes)
            MethodTrace.exit(34188)
        }
        MethodTrace.exit(34251)
    }

}
