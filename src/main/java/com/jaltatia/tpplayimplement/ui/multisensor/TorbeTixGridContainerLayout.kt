/*
 * Lays out a fixed number of video cells in a GridLayout and switches between showing all of them
 * and showing one enlarged cell. populateCells creates one cell per absolute index starting at
 * gridConfig.cellStartIndex, keys it by that index in a SparseArray, and places it at a grid
 * position taken from its offset; toggleSingleCell, switchToCell and restoreGridLayout later
 * rebuild the grid's children from that same map. singleCellMode and focusedCellIndex are the
 * shared state, and setVcvLifeCycleListener can set them before populateCells so cells are placed
 * in single mode from the start. Touches on the drag locator are matched to the cell under the
 * point and forwarded to the cell callback in cell-relative coordinates.
 */
package com.jaltatia.tpplayimplement.ui.multisensor

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.gridlayout.widget.GridLayout
import app.playback.multisensor.VcvGridConfig
import app.ui.binding3.GridDragBinding
import app.res.ColorRes
import app.motor.DrawableRes
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPViewUtils

/**
 * Grid-based container for video cell views.
 *
 * Manages a [GridLayout] that holds the configured [TorbeTixView] cells.
 * Supports normal grid mode and single-cell amplified mode.
 */
class TorbeTixGridContainerLayout(
    context: Context,
    private val gridConfig: VcvGridConfig,
    private val vcvOperationListener: TorbeTixView.CellViewCallback,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DragableLocator.OnLocatorTouchListener {

    // ==================== Listener Interface ====================

    interface VcvLifeCycleListener {
        fun onCellAdded(cellIndex: Int)
        fun onCellRemoved(cellIndex: Int)
        /**
         * The returned value is passed to setScaleMode for every stored cell in refreshCellsState.
         */
        fun getCellState(vcv: TorbeTixView): Int
        /**
         * Read only once, in setVcvLifeCycleListener, where an index inside this grid's range
         * starts it in single-cell mode.
         */
        fun getVisibleStartIndex(): Int
        /**
         * Receives -1 when the grid leaves single-cell mode.
         */
        fun onFocusedCellChanged(focusedIndex: Int)
    }

    /**
     * Stays null until setVcvLifeCycleListener is called, and every callback is skipped while it
     * is null, so cells created earlier never get onCellAdded.
     */
    private var vcvLifeCycleListener: VcvLifeCycleListener? = null

    /**
     * Both counts are clamped to at least 1, so the division and modulo in calculatedRow never
     * divide by zero.
     */
    private val cellCount: Int = gridConfig.cellNum.coerceAtLeast(1)
    val gridColumn: Int = gridConfig.gridColumn.coerceAtLeast(1)
    /**
     * Ceiling of cellCount / gridColumn. For example, 5 cells over 2 columns give 2 + 1 = 3 rows.
     */
    private val calculatedRow: Int by lazy {
        (cellCount / gridColumn +
                if (cellCount % gridColumn > 0) 1 else 0).coerceAtLeast(1)
    }

    // ==================== State ====================

    private val cellViews = SparseArray<TorbeTixView>(cellCount)
    private var singleCellMode = false
    /**
     * Absolute index of the enlarged cell, counted from cellStartIndex, or -1 outside single-cell
     * mode.
     */
    private var focusedCellIndex: Int = -1
    /**
     * Only populateCells reads this, so it must be set before that call to change the backgrounds.
     */
    private var hasContainerMargin = false

    // Layout binding
    private var layoutBinding: GridDragBinding? = null

    init {
        layoutBinding = GridDragBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        layoutBinding?.let { binding ->
            binding.gridLayout.rowCount = calculatedRow
            binding.gridLayout.columnCount = gridColumn
            binding.dragLocator.setOnLocatorTouchListener(this)
            // The arrows are wired only when more than one cell exists.
            if (cellCount > 1) {
                TPViewUtils.setOnClickListenerTo({ shiftFocusedCell(true) }, binding.leftImage)
                TPViewUtils.setOnClickListenerTo({ shiftFocusedCell(false) }, binding.rightImage)
            }
        }
    }

    // ==================== Population ====================

    fun populateCells() {
        val startIdx = gridConfig.cellStartIndex
        for (i in 0 until cellCount) {
            // Absolute index is the map key, while i is the grid position. With a start of 4, i =
            // 2 gives key 6 at position 2.
            val absoluteIndex = startIdx + i
            val cellView = TorbeTixView(context, false, absoluteIndex, false, vcvOperationListener)
            cellView.setIsCellViewHasMargin(gridConfig.isSelectable)
            TPViewUtils.setBackgroundResource(
                cellView,
                if (gridConfig.isSelectable) {
                    DrawableRes.vcv_margin_bg
                } else {
                    if (hasContainerMargin) ColorRes.container_margin_bg else DrawableRes.vcv_default_bg
                }
            )
            cellView.setStatusTvSingleLine(true)
            cellView.setNeedShowAudioVolume(false)
            cellViews.put(absoluteIndex, cellView)

            vcvLifeCycleListener?.onCellAdded(absoluteIndex)

            // In single-cell mode only the focused cell is placed. The others are created and
            // stored but stay off the grid until restoreGridLayout adds them.
            val addToGrid = !singleCellMode || absoluteIndex == focusedCellIndex

            val params = if (addToGrid) {
                // A lone cell takes position 0, which is row 0 and column 0.
                val gridPos = if (singleCellMode) 0 else i
                GridLayout.LayoutParams(rowSpec(gridPos), columnSpec(gridPos))
            } else GridLayout.LayoutParams()
            // Zero size together with the weight-1 specs lets GridLayout share the space evenly
            // across rows and columns.
            params.width = 0
            params.height = 0
            cellView.layoutParams = params

            if (addToGrid) {
                layoutBinding?.gridLayout?.addView(cellView)
                if (singleCellMode && TPScreenUtils.isLandscape(context)) {
                    cellView.requestFocus()
                }
            }
        }
        // Scale modes are applied only after every cell exists.
        refreshCellsState()
    }

    // ==================== Query Methods ====================

    fun getCell(cellIndex: Int): TorbeTixView? = cellViews[cellIndex]

    /**
     * Scans every stored cell, including detached ones, and returns the cellIndex of the first
     * that has focus, or -1 if none does.
     */
    fun getFocusedVcvCellIndex(): Int {
        for (i in 0 until cellViews.size()) {
            val vcv = cellViews.valueAt(i)
            if (vcv.hasFocus()) {
                return vcv.cellIndex
            }
        }
        return -1
    }

    fun getGridRow(): Int = calculatedRow

    fun isSingleCellMode(): Boolean = singleCellMode

    /**
     * Needs both the flag and more than one cell. Otherwise toggleSingleCell returns without doing
     * anything.
     */
    val isSingleAmplifiedEnabled: Boolean get() = enableSingleAmplified && cellCount > 1

    // ==================== Cell state management ====================

    fun toggleSingleCell(torbeTixView: TorbeTixView) {
        if (!isSingleAmplifiedEnabled) return
        if (singleCellMode) {
            restoreGridLayout()
        } else {
            // The grid shrinks to 1x1 before the specs are computed, because rowSpec and
            // columnSpec read the current column count: 0 % 1 = 0 and 0 / 1 = 0.
            layoutBinding?.gridLayout?.removeAllViews()
            updateGridDimensions(true)
            // If the view's params are not GridLayout params, the spec update is skipped and the
            // view is added as it is.
            val params = torbeTixView.layoutParams as? GridLayout.LayoutParams
            params?.let {
                it.rowSpec = rowSpec(0)
                it.columnSpec = columnSpec(0)
            }
            layoutBinding?.gridLayout?.addView(torbeTixView)
            updateSingleCellState(torbeTixView)
        }
    }

    fun refreshCellsState() {
        for (i in 0 until cellViews.size()) {
            val cellView = cellViews.valueAt(i)
            vcvLifeCycleListener?.let { listener ->
                cellView.setScaleMode(listener.getCellState(cellView))
            }
        }
    }

    /**
     * Does nothing unless the grid is in single mode and has at least one child.
     */
    fun restoreGridLayout() {
        val binding = layoutBinding ?: return
        if (!singleCellMode || binding.gridLayout.childCount <= 0) return
        // The enlarged cell is kept so focus can return to it after the rebuild.
        val firstChild = binding.gridLayout.getChildAt(0)
        binding.gridLayout.removeAllViews()
        // The full dimensions must be back in place before the specs are computed. With 3 columns,
        // gridPos 4 lands in row 1, column 1.
        updateGridDimensions(false)

        for (i in 0 until cellViews.size()) {
            val cellIndex = cellViews.keyAt(i)
            val cellView = cellViews.valueAt(i)
            // Offset from cellStartIndex. A start of 4 and key 6 give position 2.
            val gridPos = cellIndex - gridConfig.cellStartIndex
            val params = cellView.layoutParams as? GridLayout.LayoutParams
            params?.let {
                it.rowSpec = rowSpec(gridPos)
                it.columnSpec = columnSpec(gridPos)
            }
            binding.gridLayout.addView(cellView)
        }

        firstChild?.requestFocus()
        // Called with no view, so it clears single mode and sets focusedCellIndex to -1.
        updateSingleCellState()
    }

    fun switchToCell(vcv: TorbeTixView) {
        // Acts only on a stored cell while in single mode, and does nothing if that cell is
        // already the one shown.
        if (cellViews.indexOfValue(vcv) == -1 || !singleCellMode) return
        if (focusedCellIndex == vcv.cellIndex) return
        layoutBinding?.gridLayout?.removeAllViews()
        (vcv.layoutParams as GridLayout.LayoutParams).apply {
            rowSpec = rowSpec(0)
            columnSpec = columnSpec(0)
        }.also { vcv.layoutParams = it }
        layoutBinding?.gridLayout?.addView(vcv)
        updateSingleCellState(vcv)
    }

    /**
     * Steps the absolute index by one. At either end the new key is absent, so nothing happens:
     * with cells 4..7 and 7 focused, "next" looks up 8 and stops.
     */
    fun shiftFocusedCell(next: Boolean) {
        if (singleCellMode) {
            val newIdx = if (next) focusedCellIndex + 1 else focusedCellIndex - 1
            if (cellViews.indexOfKey(newIdx) >= 0) {
                getCell(newIdx)?.let { switchToCell(it) }
            }
        }
    }

    /**
     * A view puts the grid in single mode with that view's index, and focus is requested on the
     * container itself. Null leaves single mode.
     */
    fun updateSingleCellState(vcv: TorbeTixView? = null) {
        if (vcv != null) {
            singleCellMode = true
            focusedCellIndex = vcv.cellIndex
            requestFocus()
        } else {
            singleCellMode = false
            focusedCellIndex = -1
        }
        vcvLifeCycleListener?.onFocusedCellChanged(focusedCellIndex)
        updateArrowVisibility()
        // Scale modes are refreshed only in landscape.
        if (TPScreenUtils.isLandscape(context)) {
            refreshCellsState()
        }
    }

    /**
     * Returns early in landscape, so the arrows keep whatever visibility they had.
     */
    fun updateArrowVisibility() {
        if (TPScreenUtils.isLandscape(context)) return
        val cfg = gridConfig
        var visibility = View.GONE
        // With start 4 and cellNum 4, focused cell 4 shows only leftImage, 7 shows only
        // rightImage, and 5 or 6 show both.
        if (singleCellMode && focusedCellIndex > cfg.cellStartIndex) {
            visibility = View.VISIBLE
        }
        TPViewUtils.setVisibility(visibility, layoutBinding?.rightImage)
        visibility = View.GONE
        if (singleCellMode && focusedCellIndex < cfg.cellStartIndex + cfg.cellNum - 1) {
            visibility = View.VISIBLE
        }
        TPViewUtils.setVisibility(visibility, layoutBinding?.leftImage)
    }

    /**
     * Applies to every stored cell and overwrites the backgrounds set in populateCells.
     */
    fun updateCellBackground(isFullScreen: Boolean) {
        for (i in 0 until cellViews.size()) {
            cellViews.keyAt(i)
            TPViewUtils.setBackgroundResource(
                cellViews.valueAt(i),
                if (isFullScreen) DrawableRes.vcv_default_bg else DrawableRes.vcv_grid_bg
            )
        }
    }

    /**
     * Converts height / calculatedRow from dp to pixels and compares it with the container's
     * laid-out row height, which is in pixels. Within 10 px gives mode 5. Otherwise the row height
     * is checked against dp thresholds of +36, +44, +52 and +60 for modes 4 to 1, and anything
     * taller gives mode 0. Example: height 600 with 3 rows gives 200 dp, and a row no taller than
     * dp2px(236) gives mode 4.
     */
    fun updateCellsScale(height: Int) {
        var wantHeight = height / calculatedRow
        val wantWidth = height / calculatedRow
        val rowHeight = this.height / calculatedRow
        val wantHeightPx = TPScreenUtils.dp2px(wantHeight, context)
        val difference = Math.abs(rowHeight - wantHeightPx)
        val scaleMode = if (difference < 10) {
            5
        } else if (rowHeight <= TPScreenUtils.dp2px(wantWidth + 36, context)) {
            4
        } else if (rowHeight <= TPScreenUtils.dp2px(wantWidth + 44, context)) {
            3
        } else if (rowHeight <= TPScreenUtils.dp2px(wantWidth + 52, context)) {
            2
        } else {
            wantHeight = wantWidth + 60
            if (rowHeight <= TPScreenUtils.dp2px(wantHeight, context)) {
                1
            } else {
                0
            }
        }
        // The same mode goes to every stored cell.
        for (i in 0 until cellViews.size()) {
            cellViews.keyAt(i)
            cellViews.valueAt(i).setFocusLayoutByMode(scaleMode)
        }
    }

    /**
     * Releases each cell's video view and reports its key before the map is emptied, so
     * populateCells can rebuild afterwards.
     */
    fun clearCells() {
        layoutBinding?.gridLayout?.removeAllViews()
        for (i in 0 until cellViews.size()) {
            val key = cellViews.keyAt(i)
            cellViews.valueAt(i).releaseVideoView()
            vcvLifeCycleListener?.onCellRemoved(key)
        }
        cellViews.clear()
    }

    /**
     * SparseArray keeps its keys sorted ascending, so this focuses the lowest absolute index.
     */
    fun focusFirstCell() {
        if (cellViews.size() != 0) {
            cellViews.valueAt(0).requestFocus()
        }
    }

    /**
     * Compares excludeIndex against the absolute keys, not the grid positions.
     */
    fun setFocusableExcept(touchable: Boolean, excludeIndex: Int) {
        for (i in 0 until cellViews.size()) {
            val idx = cellViews.keyAt(i)
            val vcv = cellViews.valueAt(i)
            if (idx != excludeIndex) vcv.isFocusableInTouchMode = touchable
        }
    }

    // ==================== Drag ====================

    override fun onTouchDown(locator: DragableLocator, x: Float, y: Float) {
        // Keeps ancestors from intercepting, so the rest of the gesture reaches the locator.
        requestDisallowInterceptTouchEvent(true)
        findCellAt(x, y)?.let { vcv ->
            val (lx, ly) = toLocalPoint(vcv, x, y)
            vcvOperationListener.onLocatorTouchDown(vcv, locator, lx, ly)
        }
    }

    /**
     * Move events are not forwarded.
     */
    override fun onTouchMove(locator: DragableLocator, x: Float, y: Float) {}

    override fun onTouchUp(locator: DragableLocator, x: Float, y: Float) {
        findCellAt(x, y)?.let { vcv ->
            val (lx, ly) = toLocalPoint(vcv, x, y)
            vcvOperationListener.onLocatorTouchUp(vcv, locator, lx, ly)
        }
    }

    /**
     * INVISIBLE rather than GONE, so the locator keeps its layout space.
     */
    fun setLocatorVisibility(visible: Boolean) {
        TPViewUtils.setVisibility(
            if (visible) View.VISIBLE else View.INVISIBLE,
            layoutBinding?.dragLocator
        )
    }

    fun setLocatorJunction(x: Float, y: Float) {
        layoutBinding?.dragLocator?.setJunction(x, y)
    }

    /**
     * Single mode collapses the grid to 1x1. Otherwise it restores calculatedRow by gridColumn.
     */
    fun updateGridDimensions(isSingleCell: Boolean) {
        layoutBinding?.gridLayout?.let { gl ->
            gl.rowCount = if (isSingleCell) 1 else calculatedRow
            gl.columnCount = if (!isSingleCell) gridColumn else 1
        }
    }

    // ==================== Setters ====================

    fun setVcvLifeCycleListener(listener: VcvLifeCycleListener) {
        vcvLifeCycleListener = listener
        val cfg = gridConfig
        // Read once, here. A later change on the listener side has no effect.
        val start = listener.getVisibleStartIndex()
        // A start index inside this grid's range opens it directly in single-cell mode
        if (start >= cfg.cellStartIndex && start < cfg.cellStartIndex + cfg.cellNum) {
            singleCellMode = true
            focusedCellIndex = start
            // Only the state and grid size change here. Cells are placed later by populateCells,
            // which reads singleCellMode.
            updateGridDimensions(true)
            updateArrowVisibility()
        }
    }

    /**
     * Read through isSingleAmplifiedEnabled on every toggle.
     */
    fun setEnableSingleAmplified(value: Boolean) { enableSingleAmplified = value }

    fun setHasContainerMargin(value: Boolean) { hasContainerMargin = value }

    // ==================== Private Helpers ====================

    private var enableSingleAmplified = true

    /**
     * Column is the index modulo the current column count, and rowSpec takes the quotient. With 3
     * columns, index 5 goes to column 2, row 1.
     */
    fun columnSpec(index: Int): GridLayout.Spec {
        val cols = layoutBinding?.gridLayout?.columnCount ?: 1
        return GridLayout.spec(index % cols, 1f)
    }

    fun rowSpec(index: Int): GridLayout.Spec {
        val cols = layoutBinding?.gridLayout?.columnCount ?: 1
        return GridLayout.spec(index / cols, 1f)
    }

    /**
     * Linear scan. In single mode only the focused cell is tested. The ranges are inclusive at
     * both ends, so a point on a shared edge matches the first cell in key order.
     */
    fun findCellAt(x: Float, y: Float): TorbeTixView? {
        for (i in 0 until cellViews.size()) {
            cellViews.keyAt(i)
            val vcv = cellViews.valueAt(i)
            if (singleCellMode && focusedCellIndex != vcv.cellIndex) continue
            if (x in vcv.left.toFloat()..(vcv.left + vcv.width).toFloat()
                && y in vcv.top.toFloat()..(vcv.top + vcv.height).toFloat()
            ) {
                return vcv
            }
        }
        return null
    }

    /**
     * Subtracts the cell's left and top, which are measured from the cell's parent.
     */
    fun toLocalPoint(cell: TorbeTixView, x: Float, y: Float): Pair<Float, Float> {
        return (x - cell.left) to (y - cell.top)
    }

    companion object {
    }
}
