/*
 * Keeps a draggable locator over a grid of video cells in step with a per-cell calibration point
 * held by the view model's calibration manager. When a drag ends, the touch is mapped to a cell
 * and a point, turned into a device coordinate, and either sent to the view model as a move
 * (fish-eye devices) or stored for the cell (gun-ball devices). Display-area callbacks from each
 * cell's render view are posted onto the locator's thread and move the locator back from the
 * stored coordinate. Most position changes go through calibManager.centerPoint, a grid-wide
 * fraction in 0..1, before refreshLocator applies it and sets visibility.
 */
package com.jaltatia.videoplayimplmodule.multisensor

import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent
import app.video.event.ComponentType
import app.video.event.UiEvent
import gridconfig.GridConfig
import multisensor.VideoDisplayAreaVertexInfo
import res.LayoutIds
import app.playback.ScreenPointConverter
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds
import app.torbetix.BaseTorbeTixViewModel

class TorbeTixLocatorComponent(
    private val parentView: ViewGroup?,
    private val positionResolver: ScreenPointConverter,
    private val gridConfig: GridConfig,
    private val videoViewModel: BaseTorbeTixViewModel
) : BaseVideoComponent(parentView), DragableLocator.OnLocatorTouchListener {

    private val locatorOffsetPx = TPScreenUtils.dp2px(24)
    /**
     * Looked up in the inflated component layout, so the layout from getLayoutId must contain this
     * id.
     */
    private val locator: DragableLocator = getComponentView().findViewById(ViewIds.locator)
    private val calibManager = videoViewModel.getCalibManager()

    override fun getLayoutId() = LayoutIds.torbeTixLocator

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        locator.setOnLocatorTouchListener(this)
    }

    /**
     * Drag start and drag progress are ignored; all placement work happens when the touch is
     * released.
     */
    override fun onTouchDown(locator: DragableLocator, touchX: Float, touchY: Float) {
    }

    override fun onTouchMove(locator: DragableLocator, touchX: Float, touchY: Float) {
    }

    override fun onTouchUp(locator: DragableLocator, touchX: Float, touchY: Float) {
        // Called before the early returns, so the parent stops intercepting touches even when no
        // calibration follows.
        parentView?.requestDisallowInterceptTouchEvent(true)
        // A locator with no size yet would give zero divisors when the touch is normalised below.
        if (calibManager == null || locator.width <= 0 || locator.height <= 0) {
            return
        }

        val safeX = touchX.coerceIn(0f, locator.width.toFloat())
        val safeY = touchY.coerceIn(0f, locator.height.toFloat())

        // Only checks that a current cell exists; its value is not used here.
        videoViewModel.getCurrentCell() ?: return
        val (targetCellIndex, locatorPoint) = positionResolver.mapScreenToPoint(safeX, safeY) ?: return

        // The touched cell becomes the current channel even when the device type below leads to no
        // further change.
        calibManager.currentChannel = targetCellIndex
        val videoView = videoViewModel.getVideoView(targetCellIndex) ?: return
        val device = videoViewModel.getDeviceAt(targetCellIndex)

        // The touch is passed as fractions of the locator size. If the converted point equals the
        // stored coordinate, only the locator is redrawn; otherwise the view model moves the cell.
        // A null conversion changes nothing.
        if (device.isSupportFishEye) {
            val convertedPoint = calibManager.screenToDeviceCoordinate(
                videoView.displayParams,
                videoView.displayMode == 8,
                safeX / locator.width,
                safeY / locator.height,
                locator.viewHeightOverWidthRatio
            )

            convertedPoint?.let {
                if (it == calibManager.coordinates[targetCellIndex]) {
                    refreshLocator()
                } else {
                    videoViewModel.moveCellTo(targetCellIndex, it)
                }
            }
            return
        }

        // Devices that are neither fish-eye nor gun-ball stop here, after only the channel switch.
        if (!device.isGunBallDevice) {
            return
        }

        videoViewModel.prepareCellForCalib(targetCellIndex)
        videoViewModel.requestCalibChannels(true, false, false, true)

        // With no rect stored for the cell, a default vertex info is used, and its size decides
        // whether the checks below return early.
        val displayRect = calibManager.calibRects[targetCellIndex] ?: VideoDisplayAreaVertexInfo()
        val displayWidth = displayRect.rightVertex - displayRect.leftVertex
        val displayHeight = displayRect.bottomVertex - displayRect.topVertex
        // Pixel size of one grid cell within the component.
        val perCellWidth = getComponentView().width / gridConfig.columnCount
        val perCellHeight = getComponentView().height / gridConfig.rowCount

        if (displayWidth <= 0 || displayHeight <= 0 || perCellWidth <= 0 || perCellHeight <= 0) {
            return
        }

        // Edge of the locator range inside which the display rect lies. For example, with left
        // -0.25, right 1.25 and a locator 600 wide, displayWidth is 1.5, minLocatorX is 0.25 / 1.5
        // * 600 = 100 and maxLocatorX is 500.
        val minLocatorX = -displayRect.leftVertex / displayWidth * locator.width
        val maxLocatorX = locator.width - minLocatorX
        val minLocatorY = -displayRect.topVertex / displayHeight * locator.height
        val maxLocatorY = locator.height - minLocatorY

        // A touch inside the video area is used as given. Otherwise locatorPoint is clamped into
        // the range above, the same shift is added to the touch, and locatorPoint is changed in
        // place so that the stored coordinate below uses the clamped point.
        val centerPoint = if (videoView.isInVideoArea(safeX, safeY)) {
            PointF(safeX / locator.width, safeY / locator.height)
        } else {
            val clampedX = locatorPoint.x.coerceIn(minLocatorX, maxLocatorX)
            val clampedY = locatorPoint.y.coerceIn(minLocatorY, maxLocatorY)
            val offsetX = clampedX - locatorPoint.x
            val offsetY = clampedY - locatorPoint.y
            locatorPoint.x += offsetX
            locatorPoint.y += offsetY
            PointF((safeX + offsetX) / locator.width, (safeY + offsetY) / locator.height)
        }
        calibManager.centerPoint = centerPoint

        val positionInDisplay = PointF(
            locatorPoint.x - minLocatorX,
            locatorPoint.y - minLocatorY
        )
        // Pixels per display-rect unit. With perCellWidth 600 and displayWidth 1.5 the scale is
        // 400, so positionInDisplay.x 200 gives a ratio of 0.5 and a stored x of 5000.
        val scale = Pair(perCellWidth / displayWidth, perCellHeight / displayHeight)
        val ratioPoint = PointF(
            positionInDisplay.x / scale.first,
            positionInDisplay.y / scale.second
        )
        // device coordinates are stored scaled to the range 0..10000
        calibManager.putCoordinate(
            targetCellIndex,
            Point(
                (ratioPoint.x * 10000).toInt(),
                (ratioPoint.y * 10000).toInt()
            )
        )
        refreshLocator()
    }

    /**
     * Shows the locator only while the current cell is playing. Fish-eye cells hand their display
     * params back to the video view. Other cells move the locator to centerPoint. INVISIBLE keeps
     * the locator's layout space.
     */
    private fun refreshLocator() {
        calibManager ?: return

        val cellIndex = calibManager.currentChannel
        var needShow = videoViewModel.isCellPlaying(cellIndex)

        if (needShow) {
            val device = videoViewModel.getDeviceAt(cellIndex)
            if (device.isSupportFishEye) {
                val videoView = videoViewModel.getVideoView(cellIndex)
                videoView?.onGetDisplayParams(videoView.displayParams)
            } else {
                // In multi-cell mode the locator shows only when centerPoint.x is in the current
                // cell's column band. With 2 columns and cell origin x 1, the band is 0.5..1.0.
                if (!gridConfig.isSingleMode()) {
                    val startRatio = gridConfig.getCellOrigin(cellIndex).x.toFloat() / gridConfig.columnCount
                    val endRatio = startRatio + 1f / gridConfig.columnCount
                    needShow = startRatio <= calibManager.centerPoint.x &&
                        calibManager.centerPoint.x <= endRatio
                }

                TPLog.d(
                    getClassName(),
                    "cellIndex: $cellIndex update locator position: ${calibManager.centerPoint}"
                )
                applyLocatorPosition(calibManager.centerPoint)
            }
        }

        TPLog.d(getClassName(), "cellIndex: $cellIndex update locator visible: $needShow")
        TPViewUtils.setVisibility(if (needShow) View.VISIBLE else View.INVISIBLE, locator)
    }

    /**
     * Turns a 0..10000 device point into a grid-wide fraction and stores it in centerPoint without
     * moving the view. For example, x 5000 in a rect from 0 to 1 gives a local 0.5; with cell
     * origin x 1 and 2 columns, x becomes (1 + 0.5) / 2 = 0.75.
     */
    private fun moveLocatorToDevPoint(cellIndex: Int, devicePoint: Point) {
        val xRatio = (devicePoint.x.toFloat() / 10000)
        val yRatio = (devicePoint.y.toFloat() / 10000)

        val displayRect = calibManager?.calibRects?.get(cellIndex) ?: VideoDisplayAreaVertexInfo()
        val displayWidth = displayRect.rightVertex - displayRect.leftVertex
        val displayHeight = displayRect.bottomVertex - displayRect.topVertex

        // The ratio is clamped to 0..1 first. A rect with no width gives 0, the left edge of the
        // cell.
        val localX = if (displayWidth > 0) {
            (xRatio.coerceIn(0f, 1f) - displayRect.leftVertex) / displayWidth
        } else 0f
        val localY = if (displayHeight > 0) {
            (yRatio.coerceIn(0f, 1f) - displayRect.topVertex) / displayHeight
        } else 0f

        val cellOrigin = gridConfig.getCellOrigin(cellIndex)
        calibManager?.centerPoint =
            PointF(
                (cellOrigin.x + localX) / gridConfig.columnCount,
                (cellOrigin.y + localY) / gridConfig.rowCount
            )
        TPLog.d(getClassName(), "cellIndex: $cellIndex, covert dev coordinate, devPoint " +
                "$devicePoint to locator Location ${calibManager?.centerPoint}")
    }

    private fun applyLocatorPosition(point: PointF) {
        calibManager?.centerPoint = point
        // The junction takes the same 0..1 fractions that are kept in centerPoint.
        locator.setJunction(point.x, point.y)
    }

    /**
     * Sends the guide event only when the locator is already visible.
     */
    private fun notifyLocatorShown() {
        if (locator.visibility == View.VISIBLE) {
            videoViewModel.sendTorbeTixEvent(
                UiEvent.NotifyComponentView(ComponentType.Locator, locator)
            )
        }
    }

    /**
     * Registers display callbacks only for cells that are preview-streaming. Fish-eye cells report
     * display params and other cells report display-area changes. Both callbacks are posted onto
     * the locator's thread, not handled inside the render callback.
     */
    fun bindDisplayListeners(cellIndex: Int, videoView: TPTextureGLRenderView?) {
        calibManager ?: return
        if (!videoViewModel.isPreviewStreaming(cellIndex)) {
            return
        }
        if (videoViewModel.getDeviceAt(cellIndex).isSupportFishEye) {
            videoView?.setGetDisplayParamsListener { left, right, top, bottom ->
                postFishEyeParamUpdate(this, cellIndex, videoView, left, right, top, bottom)
            }
        } else {
            videoView?.setDisplayAreaChangeListener { left, right, top, bottom ->
                postDisplayAreaUpdate(this, cellIndex, left, right, top, bottom)
            }
        }
    }

    /**
     * For non-fish-eye devices the stored coordinate is restored, or 5000,5000 (mid-range on the
     * 0..10000 scale) if none is stored. In single mode, a current cell that is not locatable
     * sends the locator to the default cell instead. Visibility is refreshed in every case.
     */
    fun restoreLocatorPosition() {
        calibManager?.let {
            if (!videoViewModel.getDeviceAt(it.currentChannel).isSupportFishEye) {
                val coordinate = it.coordinates[it.currentChannel]
                    ?: Point(5000, 5000)
                if (gridConfig.isSingleMode() && !gridConfig.isCellLocatable(it.currentChannel)) {
                    locateCellWithOffset(gridConfig.getDefaultCellIndex())
                } else {
                    moveLocatorToDevPoint(it.currentChannel, coordinate)
                }
            }
        }
        refreshLocator()
    }

    /**
     * Microphone statuses are consumed here and never reach the base class. The other branches are
     * checked in order: hide, restore the coordinate, re-show a hidden locator, then send the
     * guide event.
     */
    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        if (playerStatus.isMicrophone) {
            return true
        }
        if (!playerStatus.needShowLocator) {
            TPViewUtils.setVisibility(View.INVISIBLE, locator)
        } else if (playerStatus.updateDevCoordinate) {
            restoreLocatorPosition()
        } else if (locator.visibility != View.VISIBLE) {
            refreshLocator()
        } else if (playerStatus.needShowLocatorGuide) {
            notifyLocatorShown()
        }
        return super.handlePlayerStatus(playerStatus)
    }

    /**
     * Puts the locator at the display rect's 0,0 device point and then shifts it by
     * locatorOffsetPx in each axis. For example, 72 px on a component 1080 wide adds about 0.067
     * to x.
     */
    private fun locateCellWithOffset(cellIndex: Int) {
        moveLocatorToDevPoint(cellIndex, Point(0, 0))
        val width = getComponentView().width
        val height = getComponentView().height
        if (width > 0 && height > 0) {
            calibManager?.centerPoint?.let {
                it.x += locatorOffsetPx.toFloat() / width
                it.y += locatorOffsetPx.toFloat() / height
            }
        }
    }

    companion object {
        /**
         * Stores the new rect. The current channel with a saved coordinate is moved back to that
         * coordinate; any other locatable cell gets the offset default. The locator is refreshed
         * only when one of these moves happened.
         */
        private fun updateDisplayArea(
            component: TorbeTixLocatorComponent,
            cellIndex: Int,
            left: Float,
            right: Float,
            top: Float,
            bottom: Float
        ) {
            TPLog.d(
                component.getClassName(),
                "update display area vertex cellIndex: $cellIndex, left: $left, right: $right, top: $top, bottom: $bottom"
            )
            component.calibManager.putCalibRect(cellIndex, left, right, top, bottom)
            var needRefresh = false

            if (cellIndex == component.calibManager.currentChannel) {
                component.calibManager.coordinates[cellIndex]?.let { coordinate ->
                    component.moveLocatorToDevPoint(cellIndex, coordinate)
                    needRefresh = true
                }
            } else if (component.gridConfig.isCellLocatable(cellIndex)) {
                component.locateCellWithOffset(cellIndex)
                needRefresh = true
            }

            if (needRefresh) {
                component.refreshLocator()
            }
        }

        /**
         * Hides the locator when the cell is not playing. With no stored coordinate, or a null
         * conversion, the position is left as it was.
         */
        private fun updateFishEyeDisplayParam(
            component: TorbeTixLocatorComponent,
            cellIndex: Int,
            videoView: TPTextureGLRenderView,
            left: Float,
            right: Float,
            top: Float,
            bottom: Float
        ) {
            if (!component.videoViewModel.isCellPlaying(cellIndex)) {
                TPViewUtils.setVisibility(View.INVISIBLE, component.locator)
                return
            }

            val coordinate = component.calibManager.coordinates[cellIndex] ?: return
            val point = component.calibManager.deviceToScreenCoordinate(
                coordinate.x.toFloat(),
                coordinate.y.toFloat(),
                videoView.displayMode == 8,
                left,
                right,
                top,
                bottom,
                component.locator.viewHeightOverWidthRatio
            ) ?: return

            TPLog.d(
                component.getClassName(),
                "update fish eye display param to locationcellIndex: $cellIndex, dev Coordinate: $point to  location: $point"
            )
            component.calibManager.centerPoint = point
            component.applyLocatorPosition(point)
        }

        /**
         * Posting defers the update so it runs on the locator's thread rather than inside the
         * render view's callback.
         */
        private fun postDisplayAreaUpdate(
            component: TorbeTixLocatorComponent,
            cellIndex: Int,
            left: Float,
            right: Float,
            top: Float,
            bottom: Float
        ) {
            component.locator.post {
                updateDisplayArea(component, cellIndex, left, right, top, bottom)
            }
        }

        private fun postFishEyeParamUpdate(
            component: TorbeTixLocatorComponent,
            cellIndex: Int,
            videoView: TPTextureGLRenderView,
            left: Float,
            right: Float,
            top: Float,
            bottom: Float
        ) {
            component.locator.post {
                updateFishEyeDisplayParam(component, cellIndex, videoView, left, right, top, bottom)
            }
        }
    }
}
