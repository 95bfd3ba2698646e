package com.jaltatia.videoplayimplmodule.video

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.device.DeviceInfo2
import app.playback.ChannelStateProvider
import app.playback.TorbeTixPlayerStatus
import app.res.StringRes
import app.torbetix.BaseTorbeTixViewModel
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.TorbeTixView
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent
import com.jaltatia.videoplayimplmodule.feature.TorbeTixFeatureComponent
import com.jaltatia.videoplayimplmodule.recod.TorbeTixRecordComponent
import videoplay.VideoCellViewModel
import videoplayer.wakeup.WakeupViewModel

/**
 * One video cell: its TorbeTixView in the container, the feature overlay (motor icon, lens mask
 * hint), the record overlay and the cell's texts (name tip, offline and flow card status, message
 * hint) and loading over it. The video components key these by cell index and hand each cell
 * call on to it. The views are added to the container here, so the base gets no container and
 * inflates nothing.
 */
class TorbeTixComponent(
    private val container: ViewGroup?,
    private var cellIndex: Int,
    private val viewModel: BaseTorbeTixViewModel,
    private val featureViewModel: VideoCellViewModel,
    private val wakeupViewModel: WakeupViewModel,
    private val isFloatWindow: Boolean = false
) : BaseVideoComponent(null), ChannelStateProvider {

    private val cellContext = container?.context ?: appContext

    private val torbeTixView = TorbeTixView(cellContext, cellIndex, viewModel, !isFloatWindow)

    private val tipView = TextView(cellContext).apply {
        visibility = View.GONE
    }

    private val statusView = TextView(cellContext).apply {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    private val loadingView = ProgressBar(cellContext).apply {
        visibility = View.GONE
    }

    private val featureComponent: TorbeTixFeatureComponent? = container?.let {
        TorbeTixFeatureComponent(it, cellIndex, viewModel.isSingleCellLayout(), featureViewModel, this)
    }

    /**
     * The recording and talk overlay. Its layout is inflated into the container, so its view is
     * the container itself: hiding it when empty would hide the whole cell.
     */
    private val recordComponent = TorbeTixRecordComponent(container, false)

    private var canFocusInTouchMode = false

    /** The feature view model names the device whose motor icon is to go; this cell hides its own. */
    private val motorViewHideObserver = Observer<DeviceInfo2> { device ->
        val cellDevice = getChannelWindow(cellIndex)
        if (device.devID == cellDevice.devID && device.channelID == cellDevice.channelID) {
            featureComponent?.hideMotorView()
        }
    }

    init {
        container?.apply {
            addView(torbeTixView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(tipView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
            addView(statusView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        if (isFloatWindow) {
            torbeTixView.setFloatWindowStyle()
        }
    }

    fun getCellIndex(): Int = cellIndex

    fun getContainer(): ViewGroup? = container

    /** The cell shows another cell index from now on (its view and feature overlay with it). */
    fun bindCellIndex(index: Int) {
        cellIndex = index
        torbeTixView.cellIndex = index
        featureComponent?.setCellIndex(index)
    }

    fun setDispatchTouchEnabled(enabled: Boolean) {
        torbeTixView.setDispatchTouchEventEnable(enabled)
    }

    /** The cell lets go of the render view it hosts, so it no longer draws that stream. */
    fun stopRender() {
        torbeTixView.releaseVideoView()
    }

    /**
     * Starts dragging the cell; the drag carries the cell's view as its local state, which the
     * cell it is dropped on reads (BaseTorbeTixViewModel.onDrag).
     */
    fun startDragShadow() {
        torbeTixView.startDragAndDrop(null, View.DragShadowBuilder(torbeTixView), torbeTixView, 0)
    }

    override fun isSingleWindowMode(): Boolean = viewModel.isSingleCellLayout()

    override fun getChannelWindow(windowIndex: Int): DeviceInfo2 = viewModel.getDeviceAt(windowIndex)

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        featureComponent?.let { registerComponent(it) }
        registerComponent(recordComponent)
        featureViewModel.getMotorViewHideEvent().observeForever(motorViewHideObserver)
    }

    override fun onDetach(lifecycleOwner: LifecycleOwner) {
        featureViewModel.getMotorViewHideEvent().removeObserver(motorViewHideObserver)
        unregisterAllComponents()
        super.onDetach(lifecycleOwner)
    }

    /**
     * Statuses of other cells are claimed here and go no further; this cell's status updates the
     * video view and the loading, then reaches the feature overlay.
     */
    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        if (playerStatus.cellIndex != cellIndex) {
            return true
        }
        torbeTixView.setPlayerStatus(playerStatus)
        if (!playerStatus.isMicrophone) {
            TPViewUtils.setVisibility(if (playerStatus.playerAllStatus.channelStatus == 1) View.VISIBLE else View.GONE, loadingView)
        }
        return false
    }

    fun setTipText(name: String?) {
        tipView.text = name
        TPViewUtils.setVisibility(if (name.isNullOrEmpty()) View.GONE else View.VISIBLE, tipView)
    }

    fun clearTip() {
        tipView.text = null
        TPViewUtils.setVisibility(View.GONE, tipView)
    }

    /** A short flash of the cell, as a snapshot is taken. */
    fun startSnapshotAnimation() {
        torbeTixView.startAnimation(AlphaAnimation(SNAPSHOT_FLASH_ALPHA, 1f).apply {
            duration = SNAPSHOT_FLASH_DURATION
        })
    }

    fun setCellScale(scale: Float) {
        torbeTixView.zoomAt(scale)
    }

    /** The 4G signal: shown or not, with its strength level. */
    fun setCellMode(isShow: Boolean, signalStrengthLevel: Int) {
        torbeTixView.setStrengthGrey(isShow, signalStrengthLevel)
    }

    /** The cell's cover bitmap changed: the cover shows the new one. */
    fun resetCellView() {
        torbeTixView.updateCoverLayout()
    }

    fun updateFocusable() {
        torbeTixView.isFocusable = true
        torbeTixView.setCanBeFocusableInTouchMode(canFocusInTouchMode)
    }

    fun setFocusableInTouchMode2(focusable: Boolean) {
        canFocusInTouchMode = focusable
        torbeTixView.setCanBeFocusableInTouchMode(focusable)
    }

    /**
     * The cell keeps this width:height ratio ("16:9" or one number): the view of the cell's
     * container, or the container's parent, that sits in a ConstraintLayout takes it.
     */
    fun setLayoutAnchor(ratio: String) {
        val window = container?.takeIf { it.layoutParams is ConstraintLayout.LayoutParams } ?: container?.parent as? View
        (window?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.dimensionRatio = ratio
            window.layoutParams = it
        }
    }

    /** The cell stops showing its stream and its tip, as the grid resets its cells. */
    fun clearCellView() {
        stopRender()
        clearTip()
    }

    /** The cell shows the cell index of its place now (after cells were swapped), with that cell's cover. */
    fun setCellIndexAndRefresh(index: Int) {
        bindCellIndex(index)
        resetCellView()
    }

    /** The cell's on-screen text (its name tip) shows only while the cells are active. */
    fun refreshOsdStyle(active: Boolean) {
        TPViewUtils.setVisibility(if (active && !tipView.text.isNullOrEmpty()) View.VISIBLE else View.GONE, tipView)
    }

    /** The cell's view is taken out of the cell, for the picture-in-picture window to show it. */
    fun prepareForReuse(): View {
        (torbeTixView.parent as? ViewGroup)?.removeView(torbeTixView)
        return torbeTixView
    }

    fun setVideoView3(renderView: TPTextureGLRenderView?) {
        torbeTixView.setVideoView(renderView)
    }

    /** A null mute or volume leaves that setting as it is. */
    fun setVolume(mute: Boolean?, volume: Float?) {
        mute?.let { viewModel.setFakeSilent(it) }
        volume?.let { viewModel.setVolume(it) }
    }

    fun hideLoadingIfNeeded() {
        if (loadingView.visibility == View.VISIBLE) {
            stopLoading()
        }
    }

    fun stopLoading() {
        TPViewUtils.setVisibility(View.GONE, loadingView)
    }

    fun setCellSize(width: Int, height: Int) {
        container?.apply {
            val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
            params.width = width
            params.height = height
            layoutParams = params
        }
    }

    /** The doorbell's offline text; forwarded by the host (not local), it says so. */
    fun showStatusText(offlineTime: String?, isDoorbellHostOffline: Boolean, isLocal: Boolean) {
        showStatus(offlineText(offlineTime, isDoorbellHostOffline), !isLocal)
    }

    fun showAlertText(offlineTime: String?, isLocal: Boolean, isNVR: Boolean) {
        showStatus(offlineText(offlineTime, isNVR), !isLocal)
    }

    private fun offlineText(offlineTime: String?, viaHost: Boolean): String {
        val offline = cellContext.getString(StringRes.deviceOffline)
        val text = if (offlineTime.isNullOrEmpty()) offline else "$offline $offlineTime"
        return if (viaHost) cellContext.getString(StringRes.video_cell_error_text, text) else text
    }

    private fun showStatus(text: String, forward: Boolean) {
        statusView.text = if (forward) "$text\n${cellContext.getString(StringRes.video_cell_offline_forward_hint)}" else text
        TPViewUtils.setVisibility(View.VISIBLE, statusView)
    }

    /** The flow card's state: codes 0, 1 and 2 have their own text, others the default one. */
    fun setSupplierType(status: Int, supplierType: String) {
        statusView.setText(
            when (status) {
                0 -> StringRes.flow_card_no_supplier_title
                1 -> StringRes.flow_card_need_upgrade_title
                2 -> StringRes.flow_card_status_reload
                else -> StringRes.flow_card_status_default
            }
        )
        TPViewUtils.setVisibility(View.VISIBLE, statusView)
    }

    fun dispatchTouch(event: MotionEvent, x: Float, y: Float) {
        torbeTixView.handleMultiTouch(event, x, y)
    }

    fun refreshCover() {
        torbeTixView.updateCoverLayout()
    }

    /** Finger motor mode switched on or off: the feature overlay tells it. */
    fun setFeatureEnabled(enabled: Boolean, isManualSwitch: Boolean) {
        featureComponent?.showFingerModeHint(enabled, isManualSwitch)
    }

    fun requestCellFocus() {
        torbeTixView.requestFocus()
    }

    /** The text shown when a message event finished playing, or none. */
    fun setWakeupHint(show: Boolean, tip: String?) {
        statusView.text = tip
        TPViewUtils.setVisibility(if (show && !tip.isNullOrEmpty()) View.VISIBLE else View.GONE, statusView)
    }

    fun moveJoyStick(direction: JoyStick.Direction, start: Boolean) {
        featureComponent?.showMotorView(direction, start)
    }

    fun setCoverVisible(visible: Boolean) {
        torbeTixView.setCoverLayoutVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    companion object {
        private const val SNAPSHOT_FLASH_ALPHA = 0.2f
        private const val SNAPSHOT_FLASH_DURATION = 300L
    }
}
