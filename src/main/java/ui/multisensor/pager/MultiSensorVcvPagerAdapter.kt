/*
 * A pager adapter with exactly one page. Its content is one group layout that the subclass builds
 * in createLayout. That layout holds two grids, and their cell counts from vcvGridConfigPair add
 * up to the page size. instantiateItem stores the layout and registers this adapter as its
 * lifecycle listener. Layout events (cell added, focus changed, cell removed) are then passed on
 * to pagerAdapterCallback. Until instantiateItem first runs, cell lookups return null or false and
 * focus updates do nothing.
 */
package ui.multisensor.pager

import android.content.Context
import android.view.ViewGroup
import app.playback.multisensor.VcvGridConfig
import app.ui.CellPagerAdapter
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.MultiSensorLandVcvGroupLayout
import com.jaltatia.tpplayimplement.ui.multisensor.TorbeTixGridContainerLayout
import com.jaltatia.tpplayimplement.ui.multisensor.base.BaseMultiSensorVcvGroupLayout

abstract class MultiSensorVcvPagerAdapter(
    context: Context,
    val pagerAdapterCallback: CellPagerAdapter.CellCallback,
    val vcvGridConfigPair: Pair<VcvGridConfig, VcvGridConfig>,
    val vcvOperationListener: TorbeTixView.CellViewCallback,
) : CellPagerAdapter(context, 0, 0, 0, vcvOperationListener, pagerAdapterCallback),
    TorbeTixGridContainerLayout.VcvLifeCycleListener {
    companion object

    var layout: BaseMultiSensorVcvGroupLayout? = null
        private set


    /**
     * The position comes from the view's own cellIndex, not from where it sits in a grid.
     */
    override fun getCellPosition(vcv: TorbeTixView): Int = vcv.cellIndex
    override fun getCount(): Int = 1
    /**
     * Example: a first config with 1 cell and a second with 3 give a page size of 4.
     */
    override fun getPageSize(): Int {
        return vcvGridConfigPair.first.cellNum + vcvGridConfigPair.second.cellNum
    }


    /**
     * Each call builds a fresh layout and replaces the stored one; position is ignored since there
     * is one page. The grids are recycled before the layout is added to the container.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        createLayout().let {
            this.layout = it
            it.setVcvLifeCycleListener(this)
            it.recycleGrids()
            container.addView(it)
            return it
        }
    }


    override fun getPageCount() = 1
    /**
     * Returns null before the first instantiateItem, and otherwise whatever the layout's getVcvAt
     * returns for that position.
     */
    override fun getCellView(position: Int): TorbeTixView? {
        return layout?.getVcvAt(position)
    }

    /**
     * The current focused index is read from the callback at call time and passed along with the
     * flag.
     */
    override fun setTouchFocusable(touchFocusable: Boolean) {
        layout?.updateGridsStatus(touchFocusable, pagerAdapterCallback.getFocusedIndex())
    }

    /**
     * Loop, swap and grid-size requests are accepted and ignored by this adapter.
     */
    override fun setLoop(loop: Boolean) {

    }

    override fun swapCells(cellView1: TorbeTixView, cellView2: TorbeTixView) {

    }

    abstract fun createLayout(): BaseMultiSensorVcvGroupLayout
    fun getGroupLayout() = layout

    override fun setGridSize(top: Int, rows: Int, columns: Int) {

    }

    /**
     * Because && binds tighter than ||, a ratio of exactly 1 always gives 0. Otherwise the result
     * is 0 only for a secondary-grid cell in the landscape layout whose ratio is 0 or 9/16.
     * Example: a primary-grid cell at 9/16 gives 1, and in any other layout type only a ratio of 1
     * gives 0.
     */
    override fun getCellState(vcv: TorbeTixView): Int {
        val isSlave = (layout as? MultiSensorLandVcvGroupLayout)?.let { !it.containsCellInPrimaryGrid(vcv) } ?: false
        val displayRatio = vcvOperationListener.onGetVideoDisplayRatio(vcv)
        val isShortScale = displayRatio == 0f || displayRatio == 9f / 16f
        val isFullScreen = vcvOperationListener.onGetVideoDisplayRatio(vcv) == 1f
        return if (isSlave && isShortScale || isFullScreen) 0 else 1
    }

    override fun onCellAdded(position: Int) {
        pagerAdapterCallback.onCellCreated(position)
    }

    /**
     * A focus change is reported to the callback as onCellAttached.
     */
    override fun onFocusedCellChanged(position: Int) {
        pagerAdapterCallback.onCellAttached(position)
    }

    /**
     * Only resets the grids. The stored layout reference is kept, so getCellView still reaches it
     * afterwards.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        layout?.resetGrids()
    }

    override fun onCellRemoved(position: Int) {
        pagerAdapterCallback.onCellDestroyed(position)
    }

    override fun getVisibleStartIndex(): Int {
        return pagerAdapterCallback.getCellCount()
    }

    /**
     * True only when the layout is the landscape type and the cell is in its primary grid.
     */
    fun isLandscapeVcv(vcv: TorbeTixView): Boolean {
        return (layout as? MultiSensorLandVcvGroupLayout)?.containsCellInPrimaryGrid(vcv) ?: false
    }

    /**
     * Calls addVcvToGrid on the layout and returns its result, so the call itself may change the
     * layout; returns false when there is no layout.
     */
    fun isVcvAttached(vcv: TorbeTixView): Boolean {
        return layout?.addVcvToGrid(vcv) ?: false
    }
}
