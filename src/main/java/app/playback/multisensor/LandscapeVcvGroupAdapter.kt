/*
 * Pager adapter for the landscape multi-sensor view. It builds a MultiSensorLandVcvGroupLayout and
 * forwards audio-info visibility and tab selection to it. For the single cell, taken from the
 * callback's focused index or else the layout's background cell, its cell-state lookup asks the
 * group listener before falling back to the parent adapter.
 */
package app.playback.multisensor

import android.content.Context
import app.ui.CellPagerAdapter
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.MultiSensorLandVcvGroupLayout
import com.jaltatia.tpplayimplement.ui.multisensor.base.BaseMultiSensorVcvGroupLayout
import tracelog.MethodTrace
import ui.multisensor.pager.MultiSensorVcvPagerAdapter

class LandscapeVcvGroupAdapter(
    context: Context,
    pagerAdapterCallback: CellPagerAdapter.CellCallback,
    vcvGridConfigPair: Pair<VcvGridConfig, VcvGridConfig>,
    vcvOperationListener: TorbeTixView.CellViewCallback,
    private val autoFill: Boolean,
    private val landscapeVcvGroupListener: MultiSensorLandVcvGroupLayout.VcvGroupListener
) : MultiSensorVcvPagerAdapter(context, pagerAdapterCallback, vcvGridConfigPair, vcvOperationListener) {

    init {
        MethodTrace.enter(54156)
        MethodTrace.exit(54156)
    }

    /**
     * Like selectCell, this does nothing when layout is not a MultiSensorLandVcvGroupLayout.
     */
    fun updateLandscapeLayout(showAudioInfo: Boolean) {
        MethodTrace.enter(54174)
        (layout as? MultiSensorLandVcvGroupLayout)?.let { layout ->
            layout.setAudioInfoVisible(showAudioInfo)
        }
        MethodTrace.exit(54174)
    }

    fun selectCell(view: TorbeTixView){
        MethodTrace.enter(54165)
        (layout as? MultiSensorLandVcvGroupLayout)?.selectTab(view.cellIndex,false)
        MethodTrace.exit(54165)
    }

    fun getSingleCellIndex():Int{
        MethodTrace.enter(54182)
        // 回调未给出有效index时，取背景化布局中的单独cell index，没有则为-1
        var cellIndex = pagerAdapterCallback.getFocusedIndex()
        // Example: a focused index of 2 is returned as is. A value of -1 makes the layout answer,
        // and a non-landscape layout gives -1.
        if (cellIndex < 0){
            cellIndex = (layout as? MultiSensorLandVcvGroupLayout)?.getSingleCellIndexInBackground()?:-1
        }
        MethodTrace.exit(54182)
        return cellIndex
    }

    /**
     * 单独cell优先使用监听器给出的值，没有时使用父类的结果
     */
    override fun getCellState(view: TorbeTixView): Int {
        MethodTrace.enter(54198)
        // The single-cell index is recomputed on every lookup, so it follows the current focus.
        if (view.cellIndex == getSingleCellIndex()){
            val listenerState = landscapeVcvGroupListener.getCellIdAt(view.cellIndex)
            if (listenerState != null) {
                MethodTrace.exit(54198)
                return listenerState.toInt()
            }
        }
        // Other cells, and the single cell when the listener returns null, use the parent's state.
        val cellState = super.getCellState(view)
        MethodTrace.exit(54198)
        return cellState
    }

    /**
     * autoFill and the landscape listener are used only by the layout built here.
     */
    override fun createLayout(): BaseMultiSensorVcvGroupLayout {
        MethodTrace.enter(54189)
        val layout = MultiSensorLandVcvGroupLayout(
            context,
            vcvGridConfigPair,
            vcvOperationListener,
            autoFill,
            landscapeVcvGroupListener,
        )
        MethodTrace.exit(54189)
        return layout
    }
}
