/*
 * Playback commands: play with given parameters and an auto-play flag, or stop.
 */
package playback2

import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean

sealed class PlaybackAction {
    data class PlayBackPlayParam(val playBackPlayParam: PlayBackPlayParamBean, val isAutoPlay: Boolean): PlaybackAction()
    object Stop: PlaybackAction()
}
