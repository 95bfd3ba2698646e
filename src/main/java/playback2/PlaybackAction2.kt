/*
 * Defines the closed set of playback actions as a sealed hierarchy, so a `when` over
 * PlaybackAction2 can cover every case without an else branch. Data classes carry a payload and
 * compare by value, while Pause and Stop are single shared instances.
 */
package playback2

import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.ThumbDownloadEvent
import com.jaltatia.videoplayexportmodule.bean.ChangePlaybackDateParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import com.jaltatia.videoplayexportmodule.bean.UpdatePlaybackFilterParamBean

sealed class PlaybackAction2 {
    data class DoPlay(val event: EventListItemBean) : PlaybackAction2()
    /**
     * The payload is a var, so it can be reassigned after construction, which also changes this
     * action's equals and hashCode results.
     */
    data class ReqPlaybackThumbComplete(var thumbDownloadEvent: ThumbDownloadEvent) : PlaybackAction2()
    data class PlayBackPlayParam(val playBackPlayParam: PlayBackPlayParamBean, val isAutoPlay: Boolean) : PlaybackAction2()
    data class UpdatePlaybackFilterParam(val updatePlaybackFilterParam: UpdatePlaybackFilterParamBean) : PlaybackAction2()
    data class ChangePlaybackDateParam(val changePlaybackDateParam: ChangePlaybackDateParamBean) : PlaybackAction2()
    data class ShopLink(val shopLink: String) : PlaybackAction2()

    // 播放操作
    data class SeekVideo(val seekTime: Long) : PlaybackAction2()
    object Pause : PlaybackAction2()
    object Stop : PlaybackAction2()
    /**
     * Carries the same Long as SeekVideo, but as a separate class, so a handler can treat the two
     * differently.
     */
    data class DelaySeekVideo(val seekTime: Long) : PlaybackAction2()

    data class VideoAuthState(val authState: Int) : PlaybackAction2()
    data class UpdatePlayStatusManually(val status: PlayerStatus) : PlaybackAction2()
}
