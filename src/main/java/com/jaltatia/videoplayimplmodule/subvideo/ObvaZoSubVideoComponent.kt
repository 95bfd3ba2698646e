/*
 * Hosts a secondary video view inside its container. It shows or hides the container as the view
 * model's shouldShowSubVideo changes, and binds a single TorbeTixComponent to the current cell
 * index. In landscape it also makes the container draggable and treats a near-stationary touch as
 * a click. After a render view is attached, the first display-area callback applies the
 * ObvaZoManager config to zoom or crop that view. While ObvaZoManager is pending, each callback
 * writes the reported area back into the config and the view model. A lens-mask flag from player
 * status replaces the config with a full-frame area.
 */
package com.jaltatia.videoplayimplmodule.subvideo

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.playback.TorbeTixPlayerStatus
import app.torbetix.BaseTorbeTixViewModel
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent
import kotlin.math.abs
import obvazo.ObvaZoManager
import videoplay.VideoCellViewModel
import videoplayer.wakeup.WakeupViewModel

/**
 * 超清晰画质：管理超清框的显隐、拖动与 [TorbeTixComponent] 的测量/绑定。
 */
class ObvaZoSubVideoComponent(
    private val container: ViewGroup?,
    private val videoViewModel: BaseTorbeTixViewModel,
    private val featureViewModel: VideoCellViewModel,
    private val wakeupViewModel: WakeupViewModel,
) : BaseTorbeTixVideoComponent(container), View.OnTouchListener {

    /**
     * 待应用显示区域标记：在 [attachRenderView] 附着新的渲染视图时设置，
     * 下一次显示区域变化时应用超清区域并清除。
     */
    private var displayAreaPending = false

    /** 镜头遮蔽状态（由播放状态驱动），为 true 时以完整画面渲染 */
    private var lensMaskOn = false

    /**
     * Created on first read. Creating it adds a MATCH_PARENT FrameLayout to the container, so that
     * first read is what inserts the child view.
     */
    private val torbeTix by lazy { createTorbeTix() }
    /**
     * Drag bounds for the container margins, in pixels. Screen size is read only once, so a later
     * change in screen size does not move these bounds.
     */
    private val maxLeftMargin by lazy { screenWidth - TPScreenUtils.dp2px(160 + 8 + 24 + 9) }
    private val minLeftMargin by lazy { TPScreenUtils.dp2px(16) }
    private val maxTopMargin by lazy { screenHeight - TPScreenUtils.dp2px(128 + 42) }
    private val minTopMargin by lazy { TPScreenUtils.dp2px(52) }
    private val screenWidth by lazy { TPScreenUtils.getScreenSize(context)[0] }
    private val screenHeight by lazy { TPScreenUtils.getScreenSize(context)[1] }
    /**
     * Kept in a field so that every attachRenderView call sets the same listener instance. It
     * forwards each callback to the companion handler.
     */
    private val displayAreaListener = TPTextureGLRenderView.DisplayAreaChangeListener { startX, x, startY, y ->
        onDisplayAreaChanged(this, startX, x, startY, y)
    }

    //region onReady
    override fun onReady() {
        super.onReady()
        // Dragging and tap handling are wired only in landscape. In portrait this method leaves
        // the margins alone and adds no touch listener.
        if (isLandscape) {
            (container?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // Centres a 105 dp span vertically. For example, a 1080 px tall screen at density
                // 3 gives (1080 - 315) / 2 = 382 px.
                topMargin = (screenHeight - TPScreenUtils.dp2px(105)) / 2
                container?.layoutParams = this
            }
            ObvaZoManager.setEnabled(true)
            torbeTix.setDispatchTouchEnabled(false)
            TPViewUtils.setOnTouchListener(this, container)
        }
        updateVisibility()
    }
    //endregion

    //region TorbeTixComponent 创建与配置

    private fun createTorbeTix(): TorbeTixComponent = TorbeTixComponent(
        FrameLayout(context).also { container?.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) },
        Integer.MIN_VALUE,
        videoViewModel,
        featureViewModel,
        wakeupViewModel,
        true
    )

    /**
     * Returns true at once for microphone statuses, before visibility is updated. Returns true
     * when the sub video is hidden, and false only when it is shown. A lensMaskEnabled value of 1
     * counts as on, and the display area is reapplied only when that flag flips.
     */
    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        if (playerStatus.isMicrophone) return true
        val component = this
        component.updateVisibility()
        if (component.videoViewModel.shouldShowSubVideo()) {
            val lensEnabled = playerStatus.playerAllStatus.lensMaskEnabled == 1
            if (lensEnabled != lensMaskOn) {
                lensMaskOn = lensEnabled
                component.updateDisplayArea()
            }
            return false
        }
        return true
    }

    /**
     * Cells become a one-entry map from the TorbeTix component's current cell index to the
     * component itself.
     */
    override fun setupCells() {
        resetCellMap()
    }
    //endregion

    //region 触摸拖动

    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Position of the previous event, updated after every action, so each ACTION_MOVE applies only
     * the delta since the last event.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, rawX going from 300 to 312 adds 12 px to leftMargin, and the result
                // is then clamped to [minLeftMargin, maxLeftMargin].
                val dx = event.rawX - lastRawX
                val dy = event.rawY - lastRawY
                (container?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // toInt truncates, so the fractional part of each move's delta is dropped, not
                    // carried over.
                    leftMargin = (leftMargin + dx.toInt()).coerceIn(
                        minLeftMargin,
                        maxLeftMargin
                    )
                    topMargin = (topMargin + dy.toInt()).coerceIn(
                        minTopMargin,
                        maxTopMargin
                    )
                    // Assigning the params back to the view requests a new layout, so the new
                    // margins take effect.
                    container?.layoutParams = this
                }
            }
            MotionEvent.ACTION_UP -> {
                val moveX = abs(event.rawX - downRawX)
                val moveY = abs(event.rawY - downRawY)
                // A release within 5 px of the press on both axes counts as a click, whatever path
                // the touch took in between. For example, press at (100,100) and release at
                // (104,97) is a click.
                if (moveX <= 5 && moveY <= 5) {
                    videoViewModel.onSubVideoClicked()
                }
            }
        }
        lastRawX = event.rawX
        lastRawY = event.rawY
        // Every event is consumed, so the move and up events of the same gesture keep arriving.
        return true
    }
    //endregion

    //region 渲染路由

    /** 绑定 cellIndex 并应用 TorbeTix 布局；由 [updateVisibility] 与 [attachRenderView] 共用 */
    private fun applyStreamIndex(session: Int) {
        // The component rebinds and resets the cell map only when the index changes. The hidden
        // state uses Integer.MIN_VALUE, the same value passed to the constructor.
        if (torbeTix.getCellIndex() != session) {
            torbeTix.bindCellIndex(session)
            resetCellMap()
            if (!isLandscape) {
                val ratio = videoViewModel.getDeviceAt(session).playerHeightWidthRatio
                // In portrait the anchor is width over height written as text. For example, a
                // playerHeightWidthRatio of 0.5625 gives "1.7777778". A ratio of 0 or below falls
                // back to "16:9".
                val anchor = if (ratio > 0) "${1 / ratio}" else "16:9"
                torbeTix.setLayoutAnchor(anchor)
            }
        }
    }

    /** 绑定当前通道并附着渲染视图 */
    private fun attachRenderView() {
        if (videoViewModel.shouldShowSubVideo()) {
            applyStreamIndex(videoViewModel.getCurrentCellIndex())
            renderView?.setDisplayAreaChangeListener(displayAreaListener)
            val currentIndex = videoViewModel.getCurrentCellIndex()
            videoViewModel.getVideoView(currentIndex, false)?.let {
                // Set before the view is handed over, so the next display-area callback applies
                // the config once.
                displayAreaPending = true
                torbeTix.setVideoView3(it)
            }
        }
    }

    private fun updateVisibility() {
        val shouldShow = videoViewModel.shouldShowSubVideo()
        applyStreamIndex(if (shouldShow) videoViewModel.getCurrentCellIndex() else Integer.MIN_VALUE)
        // Acts when there is no container or when desired and actual visibility differ. For
        // example, shouldShow true with the container GONE shows it, notifies the view model and
        // attaches the render view.
        if (!(container != null && shouldShow == (container.visibility == View.VISIBLE))) {
            TPViewUtils.setVisibility(if (shouldShow) View.VISIBLE else View.GONE, container)
            videoViewModel.onSubVideoVisibilityChanged()
            attachRenderView()
        }
    }
    //endregion

    //region 超清设置 + 显示区域

    /** 初始化 TorbeTix 的 cellIndex → component 映射 */
    private fun resetCellMap() {
        cellComponents.clear()
        cellComponents[torbeTix.getCellIndex()] = torbeTix
    }

    private fun getObvaZoConfig(): ObvaZoConfig? = ObvaZoManager.getConfig()

    /**
     * Looked up again on every read, so it follows the current cell index and may be null.
     */
    private val renderView: TPTextureGLRenderView?
        get() {
            return videoViewModel.getSubVideoView(videoViewModel.getCurrentCellIndex())
        }

    private fun convertRatio(ratio: Float) = ObvaZoManager.clampRatio(ratio)

    private fun updateDisplayArea() {
        // With the lens mask on, a full-frame config at (0,0) replaces the stored one. With the
        // mask off and no stored config, nothing changes.
        val config = if (lensMaskOn) {
            ObvaZoConfig(true, 1f, Pair(0f, 0f))
        } else {
            getObvaZoConfig()
        } ?: return
        if (ObvaZoManager.isEnabledWith(isLandscape)) {
            // In scale mode 1 the view zooms around the centre of the selected square instead of
            // taking a rect. For example, ratio 0.5 at (0.2, 0.1) zooms at (0.45, 0.35) by a
            // factor of 2. A ratio of 0 or below leaves the view unchanged, and the rect path is
            // skipped either way.
            if (renderView?.scaleMode == 1) {
                if (config.selectedAreaRatio > 0) {
                    val centerOffsetRatio = config.selectedAreaRatio / 2
                    renderView?.zoomAt(
                        centerOffsetRatio + config.selectedAreaLocation.first,
                        centerOffsetRatio + config.selectedAreaLocation.second,
                        videoViewModel.getCurrentDevice().playerHeightWidthRatio,
                        1 / config.selectedAreaRatio
                    )
                }
                return
            }
        }
        val (touchX, touchY) = config.getGLLocation()
        val (scaleW, scaleH) = config.getGLScaleSize()
        renderView?.setRect(touchX, touchY, scaleW, scaleH)
    }
    //endregion

    companion object {
        /**
         * The flag is cleared after applying, so later display-area callbacks do not apply the
         * config again.
         */
        private fun applyPendingDisplayArea(component: ObvaZoSubVideoComponent) {
            component.updateDisplayArea()
            component.displayAreaPending = false
        }

        private fun onDisplayAreaChanged(component: ObvaZoSubVideoComponent, startX: Float, x: Float, startY: Float, y: Float) {
            if (component.getObvaZoConfig() != null && component.displayAreaPending) {
                // Runs through the render view's message queue rather than inside the callback.
                component.renderView?.post { applyPendingDisplayArea(component) }
            }
            if (ObvaZoManager.isPending()) {
                // The side of the square is the smaller of the horizontal span and the vertical
                // span, with y capped at 1 and startY floored at 0. For example, startX 0.1, x
                // 0.7, startY -0.1 and y 0.5 give min(0.6, 0.5) = 0.5.
                val ratio = (x - startX).coerceAtMost(y.coerceAtMost(1f) - startY.coerceAtLeast(0f))
                val location = Pair(component.convertRatio(startX), component.convertRatio(startY.coerceAtLeast(0f)))
                component.getObvaZoConfig()?.apply {
                    selectedAreaRatio = component.convertRatio(ratio)
                    selectedAreaLocation = location
                    // Writes into the config object returned by ObvaZoManager.getConfig, then
                    // passes the same values to the view model with false as the last argument.
                    component.videoViewModel.updateObvaZoArea(
                        selectedAreaRatio,
                        selectedAreaLocation,
                        false
                    )
                }
            }
        }
    }
}
