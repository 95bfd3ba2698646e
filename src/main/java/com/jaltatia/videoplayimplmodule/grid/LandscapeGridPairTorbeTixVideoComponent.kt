/*
 * Shows a pair of video grids in landscape: one grid fills the grid container and the other sits
 * in a draggable floating window inside it. Two frame layouts hold the grids, and isSwapped, read
 * from the stitch controller, decides which grid and which frame go into which container. onAttach
 * lays both out and then listens to touches on the floating window. Drags move the window within
 * fixed margins, while a tap swaps the two grids through resetGrid and layoutViews and then
 * focuses the tapped cell.
 */
package com.jaltatia.videoplayimplmodule.grid

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import gridconfig.GridConfig
import kotlin.math.abs
import kotlin.math.roundToInt
import res.LayoutIds
import app.res.ViewIds
import tracelog.MethodTrace
import app.torbetix.BaseTorbeTixViewModel
import videoplay.VideoCellViewModel
import videoplayer.wakeup.WakeupViewModel

class LandscapeGridPairTorbeTixVideoComponent(
    gridConfigPair: Pair<GridConfig, GridConfig>,
    parentView: ViewGroup?,
    videoViewModel: BaseTorbeTixViewModel,
    featureViewModel: VideoCellViewModel,
    wakeupViewModel: WakeupViewModel,
) : BaseGridPairTorbeTixVideoComponent(
    gridConfigPair,
    parentView,
    videoViewModel,
    featureViewModel,
    wakeupViewModel
), View.OnTouchListener {

    private val videoViewModel: BaseTorbeTixViewModel

    private val parentView: ViewGroup?

    private val cellWidth: Int

    /**
     * Recomputed in px on every read; multiplied by the height ratio, it gives the floating window
     * height when the window ends up narrower than cellWidth.
     */
    private val smallCellHeight: Int
        get() {
            MethodTrace.begin(25934)
            val height = TPScreenUtils.dp2px(105)
            MethodTrace.end(25934)
            return height
        }

    /**
     * Per-column width of the floating window, recomputed in px on every read before it is
     * multiplied by the floating grid's width ratio.
     */
    private val largeCellHeight: Int
        get() {
            MethodTrace.begin(25931)
            val height = TPScreenUtils.dp2px(186)
            MethodTrace.end(25931)
            return height
        }

    /**
     * Created on first use and then reused across swaps; getLayout decides at each layout pass
     * whether it lands in the grid container or the floating window.
     */
    private val primaryLayout by lazy {
        MethodTrace.begin(25891)
        val layout = FrameLayout(contextOf(this))
        MethodTrace.end(25891)
        layout
    }
    private val secondaryLayout by lazy {
        MethodTrace.begin(25900)
        val layout = FrameLayout(contextOf(this))
        MethodTrace.end(25900)
        layout
    }

    /**
     * Returns the fixed frame for each side without looking at isSwapped; the swap is applied only
     * when getLayout places the frames.
     */
    override fun getContainerView(onPrimary: Boolean): ViewGroup {
        MethodTrace.begin(25951)
        val result = if (onPrimary) primaryLayout else secondaryLayout
        MethodTrace.end(25951)
        return result
    }

    /**
     * Maps a screen role to a grid: true means the grid in the main container, false the one in
     * the floating window; unswapped, true gives primaryGrid, and swapped, true gives
     * secondaryGrid.
     */
    private fun getComponent(onPrimary: Boolean): GridTorbeTixVideoComponent {
        MethodTrace.begin(26047)
        val component = if (onPrimary != isSwapped) primaryGrid else secondaryGrid
        MethodTrace.end(26047)
        return component
    }

    /**
     * Uses the same mapping as getComponent but for the frames, so a grid and its frame always end
     * up in the same container.
     */
    private fun getLayout(primaryLayout: Boolean): View {
        MethodTrace.begin(26053)
        val layout = if (primaryLayout != this.isSwapped) this.primaryLayout else this.secondaryLayout
        MethodTrace.end(26053)
        return layout
    }

    /**
     * True only when a stitch controller exists and its primaryFirst is false; a missing
     * controller or a null primaryFirst counts as unswapped.
     */
    private val isSwapped: Boolean
        get() {
            MethodTrace.begin(25946)
            val swapped = videoViewModel.getStitchController()?.primaryFirst?.not() ?: false
            MethodTrace.end(25946)
            return swapped
        }

    override val gridType: Int
        get() = LayoutIds.landscapeGridPair


    /**
     * Touch positions in screen pixels: last is the current event, down is the ACTION_DOWN point
     * used for tap detection, and prev is the previous event used for drag deltas.
     */
    var lastRawX: Float = 0f
    var lastRawY: Float = 0f
    var downRawX: Float = 0f
    var downRawY: Float = 0f
    var prevRawX: Float = 0f
    var prevRawY: Float = 0f

    private val gridContainer: ViewGroup
    private val floatingContainer: ViewGroup

    init {
        MethodTrace.begin(25929)
        this.parentView = parentView
        this.videoViewModel = videoViewModel
        cellWidth = (TPScreenUtils.getScreenSize(appContext)[0] - TPScreenUtils.dp2px(32)) / 2

        // layoutViews adds the frames into these two containers, so both ids must exist in
        // componentView.
        gridContainer = componentView.findViewById<ViewGroup>(ViewIds.gridContainer)
        floatingContainer = componentView.findViewById<ViewGroup>(ViewIds.floatingContainer)
        MethodTrace.end(25929)
    }

    /**
     * Moves the window by the finger's movement since the previous event, not since ACTION_DOWN,
     * so this relies on onTouch updating prev after every event; the sum is rounded and then
     * clamped by setFloatingPosition.
     */
    private fun updateFloatingPosition() {
        MethodTrace.begin(26000)
        val floatingView = floatingContainer
        val floatingX = floatingView.x
        val floatingY = floatingView.y
        val newX = (floatingX + lastRawX - prevRawX).roundToInt()
        val newY = (floatingY + lastRawY - prevRawY).roundToInt()
        setFloatingPosition(newX, newY)
        MethodTrace.end(26000)
    }

    /**
     * Performs the swap by rebuilding the grid now in the main container, emptying both
     * containers, flipping the stitch controller's sensor group and laying out again. layoutViews
     * then reads isSwapped afresh to place the grids. Without a stitch controller, nothing is
     * flipped.
     */
    private fun resetGrid() {
        MethodTrace.begin(25995)
        val primaryComponent = getComponent(true)
        primaryComponent.rebuildGrid()

        gridContainer.removeAllViews()
        floatingContainer.removeAllViews()
        val controller = videoViewModel.getStitchController()
        controller?.swapSensorGroup()
        layoutViews()
        MethodTrace.end(25995)
    }

    // Keeps the floating window within the margins of the grid container
    private fun setFloatingPosition(newX: Int, newY: Int) {
        MethodTrace.begin(26024)
        val floatingView = floatingContainer
        val leftLimit = TPScreenUtils.dp2px(16)
        val rightLimit = gridContainer.width - floatingView.width - leftLimit
        // Clamps x into [16dp, grid width - window width - 16dp]; at 3 px per dp with a 2400 px
        // grid and a 1116 px window the limits are 48 and 1236, so 1300 becomes 1236. If the range
        // is empty, x below 48 gets the left limit and any other x gets the right one.
        floatingView.x = if (newX in leftLimit..rightLimit) {
            newX.toFloat()
        } else {
            if (newX < leftLimit) {
                leftLimit.toFloat()
            } else {
                rightLimit.toFloat()
            }
        }
        // Vertical margins are not symmetric: 52dp at the top and 65dp at the bottom.
        val topLimit = TPScreenUtils.dp2px(52)
        val bottomLimit = gridContainer.height - floatingView.height - TPScreenUtils.dp2px(65)
        floatingView.y = if (newY in topLimit..bottomLimit) {
            newY.toFloat()
        } else {
            if (newY < topLimit) {
                topLimit.toFloat()
            } else {
                bottomLimit.toFloat()
            }
        }
        MethodTrace.end(26024)
    }

    /**
     * Adds both frames again, so it expects empty containers, as on first attach or after
     * resetGrid. The main grid plays its first cell and has all cells set inactive; the floating
     * grid's cells are set active, and no playback is started for it here.
     */
    private fun layoutViews() {
        MethodTrace.begin(26045)
        val primaryComponent = getComponent(true)
        gridContainer.addView(getLayout(true))
        primaryComponent.updateCellStates()
        primaryComponent.playFirstCell()
        primaryComponent.resetCells()
        primaryComponent.setAllCellsActive(false)
        primaryComponent.refreshLocator()

        val secondaryComponent = getComponent(false)
        floatingContainer.addView(getLayout(false))
        secondaryComponent.updateCellStates()
        secondaryComponent.resetCells()
        secondaryComponent.setAllCellsActive(true)

        // Sizing is skipped when the floating window's params are not ConstraintLayout params.
        val cellLayout = floatingContainer.layoutParams as? ConstraintLayout.LayoutParams
        if (cellLayout != null) {
            // At 3 px per dp with cellWidth 1152, width ratio 2 gives 1116 wide and 315 times
            // heightRatio tall. Ratio 3 gives 1674, capped to 1152, and a height of 1152 * 0.5625
            // / 3 = 216 times heightRatio, so each column keeps a 9:16 height to width.
            val baseWidth = largeCellHeight * secondaryComponent.gridConfig.widthRatio()
            val length = baseWidth.coerceAtMost(cellWidth)
            cellLayout.width = length
            cellLayout.height =
                (if (length == cellWidth) {
                    (cellWidth * 0.5625f / secondaryComponent.gridConfig.widthRatio()).toInt()
                } else {
                    smallCellHeight
                }) * secondaryComponent.gridConfig.heightRatio()
        }

        // Deferred with post so the re-clamp runs after the window has taken its new size, pulling
        // it back inside the margins if the resize pushed it out.
        floatingContainer.post { this@LandscapeGridPairTorbeTixVideoComponent.restorePosition() }
        videoViewModel.notifyLayoutChanged()
        videoViewModel.updateCellsWithParam(null, updateView = true)
        MethodTrace.end(26045)
    }

    private fun restorePosition() {
        MethodTrace.begin(26055)
        setFloatingPosition(floatingContainer.x.toInt(), floatingContainer.y.toInt())
        MethodTrace.end(26055)
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        MethodTrace.begin(25963)
        // Picks the config of the grid that will fill the main container; a default config gets
        // its span set to -1 before super.onAttach runs.
        val gridConfig = if (isSwapped) {
            this.gridConfigPair.second
        } else {
            this.gridConfigPair.first
        }
        if (gridConfig.isDefault()) {
            gridConfig.setSpan(-1)
        }
        super.onAttach(lifecycleOwner)
        layoutViews()
        // Touch handling starts only after the first layout has placed the frames.
        TPViewUtils.setOnTouchListener(this, floatingContainer)
        MethodTrace.end(25963)
    }

    /**
     * Always returns true, so the floating window keeps receiving the whole gesture. prev is
     * updated at the end of every event, ACTION_DOWN included, so the first move is measured from
     * the down point.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        MethodTrace.begin(25985)
        lastRawX = event.rawX
        lastRawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //防止父容器在移动视频时出现滑动
                this.parentView?.requestDisallowInterceptTouchEvent(true)
                downRawX = lastRawX
                downRawY = lastRawY
            }
            MotionEvent.ACTION_MOVE -> {
                updateFloatingPosition()
            }
            MotionEvent.ACTION_UP -> {
                updateFloatingPosition()
                // A tap is an up within 5 px of the down point on both axes; the small delta has
                // already moved the window by then.
                if (abs(lastRawX - downRawX) <= SCROLL_SLOP_LIMIT && abs(lastRawY - downRawY) <= SCROLL_SLOP_LIMIT) {
                    // 布局取反
                    val secondaryComponent = getComponent(false)
                    val location = IntArray(2)
                    floatingContainer.getLocationOnScreen(location)
                    // The cell is found in window-local coordinates and before resetGrid, which
                    // clears and rebuilds both containers; the found cell then gets focus after
                    // the swap.
                    val targetCell = secondaryComponent.findCellAt(
                            lastRawX - location[0],
                            lastRawY - location[1]
                        )
                    resetGrid()
                    targetCell?.requestCellFocus()
                }
            }
        }
        prevRawX = lastRawX
        prevRawY = lastRawY
        MethodTrace.end(25985)
        return true
    }

    companion object {
        private const val SCROLL_SLOP_LIMIT = 5.0f

        init {
            MethodTrace.begin(26059)
            MethodTrace.end(26059)
        }

        /**
         * Used by the lazy frame initializers, so both frames are built on the component's
         * appContext.
         */
        private fun contextOf(component: LandscapeGridPairTorbeTixVideoComponent): Context {
            MethodTrace.begin(26057)
            val context = component.appContext
            MethodTrace.end(26057)
            return context
        }
    }
}
