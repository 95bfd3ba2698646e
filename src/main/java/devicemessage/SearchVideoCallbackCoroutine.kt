/*
 * Handles a playback search callback, discarding it unless it belongs to the current playback
 * device and to the current playback time. Status 0 sets the player to status 1 when a play
 * message exists. Status 2 aligns the playback time with the sync time. On success it then
 * rebuilds per-channel event counts and syncs to the device time. On failure it stops playback and
 * posts either a finished or the current player status. Other statuses are only logged.
 */
package devicemessage

import androidx.lifecycle.viewModelScope
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.constant.PlayConstants
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import app.devicedetail.PlaybackManager2
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SearchVideoCallbackCoroutine(
    private val status: Int,
    private val error: Int,
    private val date: Long,
    private val playbackTypes: PlaybackTypes,
    private val deviceId: String
) {
    /**
     * 回放搜索事件列表数据回调结果。
     */
    suspend operator fun invoke() {
        MethodTrace.enter(35745)
        TPLog.d(
            TAG, "searchVideoCallback: status = $status, error = $error, date = $date"
        )

        if (playbackTypes.playbackDeviceId != deviceId) {
            MethodTrace.exit(35745)
            return
        }

        // date is in seconds, e.g. 42 is compared against 42000 ms.
        if ((date * 1000) != getPlaybackTime(playbackTypes)) {  // 不是自己需要关心的数据。
            MethodTrace.exit(35745)
            return
        }

        when (status) {
            0 -> {
                if (playbackTypes.playMessage != null) {
                    val playerStatus = PlayerStatus(1)
                    PlaybackTypes.setPlayerStatus(playbackTypes, playerStatus)
                    playbackTypes.postUiEvent(PlayerStatusState(playerStatus))
                }
            }
            2 -> {
                // Both the local playback time and the shared PlaybackManager2 sync time are set
                // from the current sync time before the error is checked.
                PlaybackTypes.setPlaybackTime(playbackTypes, getSyncTime(playbackTypes))
                PlaybackManager2.setSyncTime(getSyncTime(playbackTypes))
                if (error == 0) {
                    // 搜索成功
                    playbackTypes.eventCounts.clear()
                    playbackTypes.channelIds.forEach {
                        playbackTypes.eventCounts.put(
                            it,
                            playbackTypes.playbackManager.queryEventCount(
                                63,
                                it
                            )
                        )
                    }
                    playbackTypes.playMessage?.run {
                        // devTime is read before launching, so the coroutine uses the value from
                        // this callback.
                        val devTime = devTime
                        playbackTypes.viewModelScope.launch {
                            MethodTrace.enter(35595)
                            syncToDeviceTime(playbackTypes, devTime)
                            MethodTrace.exit(35595)
                        }
                    }
                } else { // 搜索失败
                    playbackTypes.stopPlayback()
                    // Status 5 carries a finish reason derived from the error code and whether the
                    // device is offline, plus the raw error.
                    PlaybackTypes.setPlayerStatus(
                        playbackTypes, PlayerStatus(
                            5,
                            PlayConstants.playerErrorCode2FinishReason(
                                error, !playbackTypes.deviceDetail.isOnline
                            ),
                            error
                        )
                    )
                    // An ended playback is shown as status 4; otherwise the stored player status
                    // is posted if getPlayerStatus returns one.
                    if (playbackTypes.isPlaybackEnded) {
                        playbackTypes.postUiEvent(
                            PlayerStatusState(
                                PlayerStatus(4)
                            )
                        )
                    } else {
                        getPlayerStatus(playbackTypes)?.let {
                            playbackTypes.postUiEvent(PlayerStatusState(it))
                        }
                    }
                }
            }
        }
        MethodTrace.exit(35745)
    }

}
