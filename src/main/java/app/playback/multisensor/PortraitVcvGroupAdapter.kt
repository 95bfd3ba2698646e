/*
 * Pager adapter for the portrait multi-sensor view. It builds a MultiSensorPortraitVcvGroupLayout
 * with optional autoFill, row count and drag listener, forwards height changes to it, and reads or
 * clears the first grid config's layoutHeight.
 */
package app.playback.multisensor

import android.content.Context
import app.ui.CellPagerAdapter
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.MultiSensorPortraitVcvGroupLayout
import com.jaltatia.tpplayimplement.ui.multisensor.base.BaseMultiSensorVcvGroupLayout
import tracelog.MethodTrace
import ui.multisensor.pager.MultiSensorVcvPagerAdapter

class PortraitVcvGroupAdapter(
    context: Context,
    pagerAdapterCallback: CellPagerAdapter.CellCallback,
    vcvGridConfigPair: Pair<VcvGridConfig, VcvGridConfig>,
    vcvOperationListener: TorbeTixView.CellViewCallback,
    private val autoFill: Boolean = false,
    private val rowCount: Int = 0,
    private val portraitVcvGroupListener: MultiSensorPortraitVcvGroupLayout.DragListener? = null,
) : MultiSensorVcvPagerAdapter(
    context, pagerAdapterCallback, vcvGridConfigPair, vcvOperationListener
) {

    init {
        MethodTrace.enter(54394)
        MethodTrace.exit(54394)
    }

    /**
     * Ignored unless layout is a portrait layout.
     */
    fun updateLayoutSize(height: Int, layoutHeight: Int) {
        MethodTrace.enter(54410)
        (layout as? MultiSensorPortraitVcvGroupLayout)?.let { layout ->
            layout.adjustHeight(height, layoutHeight)
        }
        MethodTrace.exit(54410)
    }

    /**
     * Reads the first config only; the second config's layoutHeight is not consulted.
     */
    fun getLayoutHeight(): Int {
        MethodTrace.enter(54404)
        val d = vcvGridConfigPair.first.layoutHeight
        MethodTrace.exit(54404)
        return d
    }

    fun resetLayoutHeight() {
        MethodTrace.enter(54412)
        // VcvGridConfig has a mutable layoutHeight, so this changes the config object in place for
        // every holder of the same pair.
        vcvGridConfigPair.first.layoutHeight = 0
        MethodTrace.exit(54412)
    }

    override fun createLayout(): BaseMultiSensorVcvGroupLayout {
        MethodTrace.enter(54416)
        // rowCount defaults to 0 and the drag listener to null when the caller omits them.
        val layout = MultiSensorPortraitVcvGroupLayout(
            context,
            vcvGridConfigPair,
            vcvOperationListener,
            autoFill,
            rowCount,
            portraitVcvGroupListener,
        )
        MethodTrace.exit(54416)
        return layout
    }
}
