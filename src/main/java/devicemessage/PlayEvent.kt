/*
 * Closed set of playback events: the payload-free cases are singletons, and the others are data
 * classes carrying a value. Because the class is sealed, a `when` over `PlayEvent` can be
 * exhaustive without an `else`.
 */
package devicemessage

import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.MessageForPlay
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus

sealed class PlayEvent {
    object Loading : PlayEvent()
    object Ended : PlayEvent()
    object Buffering : PlayEvent()
    object Error : PlayEvent()
    object Close : PlayEvent()
    object Pause : PlayEvent()
    object Complete: PlayEvent()
    /**
     * Defaults to false, so `StopPlay()` leaves the playback parameters in place.
     */
    data class StopPlay(val needClearPlayParam:Boolean = false): PlayEvent()
    data class PlayStatus(val playerStatus: PlayerStatus): PlayEvent()
    data class DownloadVideoState(val status: Int): PlayEvent()
    data class DownloadVideoProgress(val progress: Int): PlayEvent()
    data class MarkMessage(val messageForPlay: MessageForPlay):PlayEvent()
    /**
     * The event may be null.
     */
    data class UpdatePlayingEvent(val event: EventListItemBean?):PlayEvent()
    data class UpdateVideoType(val isCloudVideo: Boolean):PlayEvent()
    data class SelecteSecurityBulletin(val timestamp: Long): PlayEvent()
}
