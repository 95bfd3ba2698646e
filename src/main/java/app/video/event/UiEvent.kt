package app.video.event

import android.view.View
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.uifoundation.view.JoyStick
import java.util.ArrayList

/**
 * Sealed, so a `when` over UiEvent without an else branch must list every subclass below; adding a
 * subclass breaks such exhaustive matches until they handle it.
 */
sealed class UiEvent {

    /**
     * Objects carry no data, so every emission of one is the same instance and compares equal to
     * the previous one.
     */
    object Idle: UiEvent()

    /**
     * Kept distinct from Idle; both are parameterless states that a consumer can tell apart only
     * by type.
     */
    object Empty : UiEvent()

    object Dismiss : UiEvent()

    object Back : UiEvent()

    /**
     * Refresh, Close, Back and Dismiss are singletons too, so sending the same one twice gives
     * equal values.
     */
    object Refresh : UiEvent()

    object Close : UiEvent()

    /**
     * Export the view of a video cell
     */
    data class ExportCellView(val cellVew: View?) : UiEvent()

    /**
     * As a data class, two events with equal status are equal, so a consumer that drops repeated
     * equal values would skip the second.
     */
    data class NotifySnapshotStatus(val status: TorbeTixExportSnapshotStatus):UiEvent()

    /**
     * Notify the currently selected device and channel
     */
    data class UpdateSelectedDevice(val deviceID: String, val channelID: Int, val listType: Int): UiEvent()

    /**
     * A video cell was clicked
     */
    data class TorbeTixClicked(val isChangingCell: Boolean = false): UiEvent()


    /**
     * Notify a motor finger event with its direction
     */
    data class NotifyMotorFingerEvent(val event: MotorFingerEvent,val direction: JoyStick.Direction): UiEvent()

    /**
     * Enable the motor of a channel
     */
    data class EnableChannelMotor(val channelID: Int) : UiEvent()

    /**
     * Update fingertip motor
     * parameters: enable - true - enable
     * isManualSwitch - whether it was switched manually
     */
    data class NotifyFingerMotorEnabled(val enable: Boolean, val isManualSwitch: Boolean) : UiEvent()

    /**
     * Synchronised intercom status
     * isSpeaker: Whether it is a speaker or not, default is false
     */
    data class UpdateMicrophoneStatus(val microphoneStatus: PlayState, val isSpeaker: Boolean = false) : UiEvent()

    /**
     * Update speaker speech volume
     */
    data class UpdateSpeakerSpeechVolume(val volume: Int) : UiEvent()

    /**
     * Update screen switching status
     */
    data class UpdateIsChangingWindow(val isChangingWindow: Boolean) : UiEvent()

    /**
     * Update four window page information
     */
    data class UpdateFourWindowPage(val currentPage: Int, val totalPage: Int) : UiEvent()

    /**
     * Trigger the delete action of a video cell
     */
    data class NotifyDeleteTorbeTix(val isDelete: Boolean) : UiEvent()

    /**
     * Update PIP video playing status
     */
    data class UpdateIsPIPVideoPlaying(val isPlaying: Boolean) : UiEvent()

    /**
     * Single finger drag view event
     */
    data class TorbeTixSingleTouch(val moveProgress: Int = 0, val movePosition: Int = 0, val isFinish: Boolean) : UiEvent()

    /**
     * Update the ability of device to directly play speaker speech
     * parameters: support to indicate if speaking is supported, isSpeakerLinkageRemoved to indicate if speaker linkage has been removed
     */
    data class UpdateIsSupportSpeakerSpeech(val support: Boolean, val isSpeakerLinkageRemoved: Boolean = false) : UiEvent()

    /**
     * Update super-definition digital zoom scale
     */
    data class UpdateObvaZoDigitalZoomScale(val scale: Float) : UiEvent()

    /**
     * Select NortaTro from the video view
     */
    data class SelectNortaTroByVideoView(val tag: NortaTroBean? = null, val showDialog: Boolean? = null, val isCombinedTag: Boolean? = null, val clearSelected: Boolean? = null) : UiEvent()

    /**
     * Update video playback display
     * parameter: ratio - display ratio of the video
     *            additionalMargin - extra margin for the video play area
     */
    data class UpdateVideoDisplayRatio(val ratio: Float, val additionalMargin: Int) : UiEvent()

    /**
     * Is it vertical video?
     */
    data class NotifyIsStreamVertical(val isVertical: Boolean) : UiEvent()

    /**
     * Manage external components
     */
    data class NotifyComponentView(val type: ComponentType, val componentView: View? = null) : UiEvent()

    /**
     * Display screenshot layout
     */
    data class ShowCaptureLayout(val isVideo: Boolean,
                                 val recordDuration: Int,
                                 val indexFileUrl: String,
                                 val previewInfoList: ArrayList<CapturePreviewInfo>) : UiEvent()

    /**
     * Update retry play event
     */
    data class UpdateRetryPlayEvent(val timestamp: Long): UiEvent()

    /**
     * Update the status for the stitch map
     */
    data class UpdateStitchMapStatus(val isDoingUpdateStitchMap: Boolean, val finishReason: Int?): UiEvent()

}
