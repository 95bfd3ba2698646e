/*
 * Defines the closed set of messages passed between the player's view model, its page and its
 * cells, so a `when` over VideoPlayAction used as an expression must cover every case. Objects are
 * single shared instances with no data, while data classes compare by their fields, so two
 * messages with equal fields are equal. Most cases carry a cellIndex that picks the cell.
 * RetryConnect, UpdatePlayerStatus, UpdateCurrentPage, UpdateQuadrupleSpeedLayoutVisible,
 * UpdateFlowCardOfflineStatus, ShowDeviceOffline and the double-click case carry none.
 */
package app.torbetix

import android.view.DragEvent
import android.view.MotionEvent
import app.playback.TorbeTixFlowCardStatus
import app.playback.TorbeTixOfflineStatus
import app.playback.TorbeTixPlayerStatus
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.videoplayimplmodule.TorbeTixView

/**
 * What the player's view model asks of its page and cells (sendVMEvent), and what the page hands
 * back to it (handleAction): each case names the cell it is for.
 */
sealed class VideoPlayAction {
    object RetryConnect : VideoPlayAction()
    data class Retry(val cellIndex: Int) : VideoPlayAction()
    data class DoWakeupBeforePlay(val cellIndex: Int) : VideoPlayAction()
    data class UpdatePlayerStatus(val playerStatus: TorbeTixPlayerStatus) : VideoPlayAction()
    /**
     * videoView is nullable, so a receiver must handle this message when the cell has no view.
     */
    data class UpdateVideoView(val cellIndex: Int, val videoView: TPTextureGLRenderView?) : VideoPlayAction()
    data class UpdateSelectedCell(val cellIndex: Int) : VideoPlayAction()
    data class UpdateFocusedCell(val cellIndex: Int) : VideoPlayAction()
    data class UpdateCurrentPage(val page: Int) : VideoPlayAction()
    data class UpdateCoverBitmap(val cellIndex: Int) : VideoPlayAction()
    data class UpdateCoverVisible(val cellIndex: Int, val visible: Boolean) : VideoPlayAction()
    data class UpdateQuadrupleSpeedLayoutVisible(val visible: Boolean) : VideoPlayAction()
    data class UpdateCellLocatorPosition(val cellIndex: Int) : VideoPlayAction()
    data class Update4gSignal(val cellIndex: Int, val isShow: Boolean, val signalStrengthLevel: Int) : VideoPlayAction()
    data class UpdateFlowCardOfflineStatus(val status: TorbeTixFlowCardStatus) : VideoPlayAction()
    data class ShowDeviceOffline(val offlineStatus: TorbeTixOfflineStatus) : VideoPlayAction()
    data class ShowOfflineHelp(val cellIndex: Int) : VideoPlayAction()
    data class ShowMessageEventFinishedStatus(val cellIndex: Int, val showReplay: Boolean, val text: String?) : VideoPlayAction()
    data class SetNoStreamStatus(val cellIndex: Int, val noStreamHint: String?) : VideoPlayAction()
    data class ToggleFingerMotorEnabled(val cellIndex: Int, val enabled: Boolean, val isManualSwitch: Boolean) : VideoPlayAction()
    data class SwitchMultiSensorAmplify(val cellIndex: Int) : VideoPlayAction()
    data class OnLongClickCell(val cellIndex: Int) : VideoPlayAction()
    /**
     * Equality of this message relies on the equals of the view and the DragEvent it holds, not
     * only on cellIndex.
     */
    data class OnDragCell(val cellIndex: Int, val view: TorbeTixView, val event: DragEvent) : VideoPlayAction()
    /**
     * Carries the raw MotionEvent together with areaX and areaY as separate Float values.
     */
    data class OnAreaSelectTouchEvent(val cellIndex: Int, val event: MotionEvent, val areaX: Float, val areaY: Float) : VideoPlayAction()

    /** A double tap on the area-select rectangle, at (x, y) in the cell. */
    data class OnAreaSelectDoubleClickEvent(val x: Int, val y: Int) : VideoPlayAction() {
        /**
         * px and py are computed on each read and return x and y unchanged.
         */
        val px: Int get() = x
        val py: Int get() = y
    }
}
