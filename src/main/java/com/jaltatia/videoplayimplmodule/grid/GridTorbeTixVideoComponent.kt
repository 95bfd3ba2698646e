/*
 * Builds a block of video cells inside a GridLayout and switches it between the full grid and a
 * single enlarged cell. setupCells creates one TorbeTixComponent per cell and stores it in
 * cellComponents under its absolute index, which is firstIndex plus its offset. rebuildGrid,
 * showCellPage and selectCell clear the grid and re-add containers with fresh row and column
 * specs. Screen points are mapped to a cell and a cell-local point for ScreenPointConverter.
 * Dragging one cell onto another stops both renders and asks the view model to swap them, and a
 * locator component is created lazily only when the first cell is preview streaming.
 */
package com.jaltatia.videoplayimplmodule.grid

import android.graphics.PointF
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.LifecycleOwner
import res.LayoutIds
import app.playback.ScreenPointConverter
import app.res.ViewIds
import app.torbetix.BaseTorbeTixViewModel
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.TorbeTixView
import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.multisensor.TorbeTixLocatorComponent
import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent
import gridconfig.GridConfig
import videoplayer.wakeup.WakeupViewModel
import videoplay.VideoCellViewModel

class GridTorbeTixVideoComponent(var gridConfig: GridConfig, rootView: ViewGroup?,
                                  private val videoViewModel: BaseTorbeTixViewModel, private val featureViewModel: VideoCellViewModel, private val wakeupViewModel: WakeupViewModel) : BaseTorbeTixVideoComponent(rootView), ScreenPointConverter {
    private val gridLayout: GridLayout = componentView.findViewById(ViewIds.videoGrid)
    private val leftArrow: ImageView = componentView.findViewById(ViewIds.prevArrow)
    private val rightArrow: ImageView = componentView.findViewById(ViewIds.nextArrow)
    /**
     * Read once at construction, so it does not follow later reassignment of the gridConfig var.
     */
    private val cellCount: Int = gridConfig.cellCount
    private val locatorComponent: TorbeTixLocatorComponent?
        get() = locatorLazy.value

    /**
     * Evaluated on first access of locatorComponent, which onAttach triggers. A null result is
     * cached too, so the locator is not created later even if preview streaming starts afterwards.
     */
    private val locatorLazy = lazy {
        val locator = if (videoViewModel.isPreviewStreaming(gridConfig.firstIndex)) {
            TorbeTixLocatorComponent(componentView.findViewById(ViewIds.locatorContainer),
                    this, gridConfig, videoViewModel)
        } else {
            null
        }
        locator
    }

    init {
        gridLayout.rowCount = gridConfig.rowCount
        gridLayout.columnCount = gridConfig.columnCount
        // With a single cell the arrows get no click listeners, so stepCell is unreachable from
        // them.
        if (cellCount > 1) {
            TPViewUtils.setOnClickListenerTo({ stepCell(false) }, leftArrow)
            TPViewUtils.setOnClickListenerTo({ stepCell(true) }, rightArrow)
        }
    }

    /**
     * Runs only in grid mode and only when the grid currently holds at least one view. It restores
     * the configured row and column counts, then re-adds every component at the position given by
     * its offset.
     */
    fun rebuildGrid() {
        if (!gridConfig.isGridEnabled()) {
            return
        }
        if (gridLayout.childCount <= 0) {
            return
        }
        // The first child is captured before removal so that focus can be restored to it after
        // re-adding.
        val focusView = gridLayout.getChildAt(0)
        gridLayout.removeAllViews()
        updateGridSpan(false)
        cellComponents.forEach {
            // The offset from firstIndex decides placement. For example, with firstIndex 4, key 6
            // and 2 columns, the offset is 2, which lands at row 1, column 0.
            val cellIndex = it.key - gridConfig.firstIndex
            val component = it.value
            (component.getContainer()?.layoutParams as? GridLayout.LayoutParams)?.apply {
                rowSpec = rowSpec(cellIndex)
                columnSpec = columnSpec(cellIndex)
            }
            gridLayout.addView(component.getContainer())
        }
        focusView?.requestFocus()
        // No cell is passed, so the selected index is cleared to -1.
        onCellFocused()
    }

    private fun rowSpec(cellIndex: Int): GridLayout.Spec {
        // Uses the grid's current columnCount, so updateGridSpan must run first. For example,
        // offset 5 with 3 columns gives row 1 here and column 2 in columnSpec.
        return GridLayout.spec(cellIndex / gridLayout.columnCount, DEFAULT_GRID_WEIGHT)
    }

    private fun columnSpec(cellIndex: Int): GridLayout.Spec {
        return GridLayout.spec(cellIndex % gridLayout.columnCount, DEFAULT_GRID_WEIGHT)
    }

    fun findCellAt(screenX: Float, screenY: Float): TorbeTixComponent? {
        cellComponents.forEach {
            val component = it.value
            // In grid mode, disabled cells are skipped even though they remain in cellComponents.
            val isHidden = gridConfig.isGridEnabled() && !gridConfig.isCellEnabled(component.getCellIndex())
            val view = component.getContainer()
            // All four edges are inclusive, so a point on a shared edge goes to whichever
            // component the map yields first. The bounds are in the parent's coordinates.
            if (view != null && !isHidden && screenX <= view.right && screenX >= view.left
                    && screenY <= view.bottom && screenY >= view.top) {
                return component
            }
        }
        return null
    }

    override fun mapScreenToPoint(screenX: Float, screenY: Float): Pair<Int, PointF>? {
        val targetCell = findCellAt(screenX, screenY)
        // The point is made relative to the cell, so screenX 350 in a cell whose left is 300 gives
        // x 50.
        return if (targetCell != null) Pair(targetCell.getCellIndex(),
                PointF(screenX - (targetCell.getContainer()?.left ?: 0),
                        screenY - (targetCell.getContainer()?.top ?: 0)))
        else null
    }

    /**
     * Does nothing when no locator was created.
     */
    fun setLocatorView(cellIndex: Int, locatorView: TPTextureGLRenderView) {
        locatorComponent?.apply {
            bindDisplayListeners(cellIndex, locatorView)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.gridTorbeTixVideo
    }

    /**
     * In grid mode, every displayed cell gets position 0, so only enabled cells stack into the
     * single slot. Hidden cells are still created and keyed but are not added to the grid.
     */
    override fun setupCells() {
        val isGridEnabled = gridConfig.isGridEnabled()
        for (index in 0 until cellCount) {
            val cellIndex = gridConfig.firstIndex + index
            val view = FrameLayout(appContext)
            val component = TorbeTixComponent(view, cellIndex, videoViewModel, featureViewModel, wakeupViewModel)
            component.setFocusableInTouchMode2(gridConfig.isTouchEnabled)
            cellComponents[cellIndex] = component
            val isDisplayed = !isGridEnabled || gridConfig.isCellEnabled(cellIndex)
            val params = if (isDisplayed) {
                val viewIndex = if (isGridEnabled) 0 else index
                GridLayout.LayoutParams(rowSpec(viewIndex), columnSpec(viewIndex))
            } else GridLayout.LayoutParams()
            // Zero size combined with weight 1 makes the cells share the grid's space equally.
            params.width = 0
            params.height = 0
            view.layoutParams = params
            if (isDisplayed) {
                gridLayout.addView(view)
                if (isGridEnabled && isLandscape()) {
                    component.requestCellFocus()
                }
            }
        }
        // Runs after every component exists, so each one receives its display index from the view
        // model.
        updateCellStates()
    }

    /**
     * 复位全部分屏播放
     */
    fun resetCells() {
        cellComponents.forEach {
            it.value.clearCellView()
        }
    }

    /**
     * 刷新分屏
     */
    fun updateCellStates() {
        cellComponents.forEach {
            it.value.setCellIndexAndRefresh(videoViewModel.getDisplayIndex(it.value.getCellIndex()))
        }
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        locatorComponent?.also {
            registerComponent(it)
        }
    }

    /**
     * Only ACTION_DROP is handled, and all other drag actions only log.
     */
    override fun onCellDrag(cellIndex: Int, view: TorbeTixView, event: DragEvent) {
        val source = event.localState as? TorbeTixView
        TPLog.d(className, "onDrag, action = ${event.action}")
        when (event.action) {
            DragEvent.ACTION_DROP -> {
                // Dropping a cell onto itself, or a drag with no TorbeTixView as local state,
                // does nothing.
                if (view === source || source == null) {
                    return
                }
                // Both cells stop rendering before the view model swaps their content.
                cellComponents[source.cellIndex]?.stopRender()
                cellComponents[view.cellIndex]?.stopRender()
                videoViewModel.swapCells(source.cellIndex, view.cellIndex)
            }
        }
    }

    override fun onCellSelected(cellIndex: Int) {
        getCellComponent(cellIndex)?.apply {
            startDragShadow()
        }
    }

    /**
     * Ignores components not in this grid. It acts only in grid mode when the target cell is
     * disabled, replacing the grid's contents with that cell alone at (0,0).
     */
    private fun selectCell(cell: TorbeTixComponent) {
        if (!cellComponents.containsValue(cell)) return
        if (gridConfig.isGridEnabled() && !gridConfig.isCellEnabled(cell.getCellIndex())) {
            gridLayout.removeAllViews()
            cell.getContainer()?.apply {
                val params = layoutParams as GridLayout.LayoutParams
                params.rowSpec = rowSpec(0)
                params.columnSpec = columnSpec(0)
                layoutParams = params
            }
            gridLayout.addView(cell.getContainer())
            onCellFocused(cell)
        }
    }

    /**
     * When a stitch controller exists, only cells it reports as secondary multi-source get past
     * this check.
     */
    fun showCellPage(cellIndex: Int) {
        val stitchController = videoViewModel.sensorStitchController()
        if (stitchController != null && !stitchController.isSecondaryMultiSource(cellIndex)) {
            return
        }
        if (gridConfig.isGridEnabled()) {
            rebuildGrid()
        } else {
            gridLayout.removeAllViews()
            // The span is collapsed to 1x1 before the specs are computed, so columnSpec divides by
            // a column count of 1.
            updateGridSpan(true)
            getCellComponent(cellIndex)?.apply {
                (getContainer()?.layoutParams as? GridLayout.LayoutParams)?.let { params ->
                    params.rowSpec = rowSpec(0)
                    params.columnSpec = columnSpec(0)
                }
                gridLayout.addView(getContainer())
                onCellFocused(this)
            }
        }
    }

    private fun stepCell(next: Boolean) {
        if (!gridConfig.isGridEnabled()) {
            return
        }
        // The neighbour is looked up by absolute key page ± 1. For example, page 3 with next set
        // looks up key 4, and a missing key makes this a no-op.
        cellComponents[gridConfig.page + if (next) 1 else -1]?.apply {
            selectCell(this)
        }
    }

    /**
     * With a cell, that cell becomes the selected index and takes focus. Without one, the
     * selection is cleared. Either way, the arrows, the cell states in landscape, and the locator
     * position are then refreshed.
     */
    private fun onCellFocused(focusedCell: TorbeTixComponent? = null) {
        if (focusedCell != null) {
            gridConfig.setSelectedIndex(focusedCell.getCellIndex())
            focusedCell.requestCellFocus()
        } else {
            gridConfig.setSelectedIndex(-1)
        }
        updateArrowVisibility()
        if (isLandscape()) {
            updateCellStates()
        }
        locatorComponent?.apply {
            restoreLocatorPosition()
        }
    }

    /**
     * Passing true gives a 1x1 layout for a single cell, and passing false restores the configured
     * dimensions.
     */
    private fun updateGridSpan(singleCell: Boolean) {
        gridLayout.rowCount = if (singleCell) 1 else gridConfig.rowCount
        gridLayout.columnCount = if (singleCell) 1 else gridConfig.columnCount
    }

    fun refreshLocator() {
        locatorComponent?.apply {
            restoreLocatorPosition()
        }
    }

    /**
     * Passes the active flag to every cell's OSD style.
     */
    fun setAllCellsActive(active: Boolean) {
        cellComponents.forEach {
            it.value.refreshOsdStyle(active)
        }
    }

    /**
     * In landscape the arrows are left as they are.
     */
    private fun updateArrowVisibility() {
        if (isLandscape()) {
            return
        }
        val gridEnabled = gridConfig.isGridEnabled()
        // The left arrow shows past the first page and the right arrow shows before the last one.
        // For example, with firstIndex 0 and cellCount 4, page 3 hides the right arrow.
        TPViewUtils.setVisibility(if (gridEnabled && gridConfig.page > gridConfig.firstIndex) View.VISIBLE else View.GONE, leftArrow)
        TPViewUtils.setVisibility(if (gridEnabled && gridConfig.page < gridConfig.firstIndex + cellCount - 1) View.VISIBLE else View.GONE, rightArrow)
    }

    fun playFirstCell() {
        // Keys are absolute cell indices, so the first cell is looked up by firstIndex.
        cellComponents[gridConfig.firstIndex]?.requestCellFocus()
    }

    companion object {
        /**
         * A weight of 1 on every row and column spec splits the grid's space evenly.
         */
        private const val DEFAULT_GRID_WEIGHT = 1f
    }
}
