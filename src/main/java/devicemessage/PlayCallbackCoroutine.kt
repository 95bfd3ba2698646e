/*
 * Handles a device's play-operation result and marks playback ready on success, but ignores the
 * result unless it comes from the current playback device and matches the sync time.
 */
package devicemessage

import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class PlayCallbackCoroutine(
    private val operation: Int,
    private val date: Long,
    private val playbackTypes: PlaybackTypes,
    private val deviceId: String
) {
    /**
     * 播放操作结果。
     */
    suspend operator fun invoke() {
        MethodTrace.enter(34420)
        TPLog.d(
            TAG, "playCallback, operation = $operation, date = $date"
        )
        if (playbackTypes.playbackDeviceId != deviceId) {
            MethodTrace.exit(34420)
            return
        }
        // date is in seconds, so 1700 becomes 1700000 ms before it is compared with the
        // millisecond sync time.
        if ((date * 1000) != getSyncTime(playbackTypes)) {  // 检查是否是对应的回调。
            MethodTrace.exit(34420)
            return
        }

        // Only operation 0 posts the ready state; any other value is logged and dropped.
        if (operation == 0) {
            playbackTypes.postUiEvent(PlaybackReadyState(true))
        }

        MethodTrace.exit(34420)
    }

}
