package app.video.event

import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus

/**
 * Events the pages outside the player send to it through TorbeTixExportViewModel.sendEventToTorbeTix;
 * the play, stop and message events of this package (PlayPlayback, PlayCloudStorage, StopPlayEvent,
 * UpdateMsgForPlayEvent) are cases of it too.
 */
sealed class PlayerEvent {
    object Start : PlayerEvent()
    object Resume : PlayerEvent()
    object Pause : PlayerEvent()
    object Refresh : PlayerEvent()
    object Dismiss : PlayerEvent()

    /** Seek the playback to this time. */
    data class PlaySeek(val time: Long) : PlayerEvent()
    data class SetSpeed(val speed: Int, val scale: Int) : PlayerEvent()
    data class SetQuality(val quality: VideoQuality) : PlayerEvent()
    data class SetDisplayMode(val displayMode: DisplayMode2) : PlayerEvent()

    /** A status the page sets itself, for instance finished when the last message was played. */
    data class UpdatePlayStatusManually(val status: PlayerStatus) : PlayerEvent()
    data class NotifyPIPModeChanged(val isPIPMode: Boolean) : PlayerEvent()
    data class NotifyPIPModeForeground(val isForeground: Boolean) : PlayerEvent()
    data class NotifyWindowChanged(val isLandscape: Boolean, val isAddPadding: Boolean) : PlayerEvent()

    /** What the device detail page forwards to the player. */
    data class FromDetail(val data: Any?) : PlayerEvent()
    data class UpdateStitchMap(val horizontal: Int, val vertical: Int) : PlayerEvent()
    data class ShowMotorView(val direction: JoyStick.Direction, val isPressing: Boolean) : PlayerEvent()
    data class SwitchZoomMultiple(val zoomMultiple: Float) : PlayerEvent()

    /** Show (or hide) the zoom hint, with the touch scale or the device's zoom multiple. */
    data class UpdateZoomScaleHint(
        val isShow: Boolean = false,
        val zoomScale: Float = 1f,
        val zoomMultiple: Float = zoomScale
    ) : PlayerEvent()

    data class UpdateFishEyeCruisePresetEvent(val event: FishEyeCruisePresetEvent) : PlayerEvent()

    /** Channels picked in the device dialog, to be added to the player's cells. */
    class NotifyAddDevice(
        val devIds: Array<String>,
        val channelIds: IntArray,
        val listTypes: IntArray,
        val groupIds: Array<String>
    ) : PlayerEvent()
}
