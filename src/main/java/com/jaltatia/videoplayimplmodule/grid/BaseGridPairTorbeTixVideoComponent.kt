package com.jaltatia.videoplayimplmodule.grid

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.torbetix.BaseTorbeTixViewModel
import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent
import gridconfig.GridConfig
import videoplay.VideoCellViewModel
import videoplayer.wakeup.WakeupViewModel

/**
 * A multi-sensor device's cells as two grids, one a sensor (gridConfigPair: the primary sensor's
 * grid, then the secondary's), laid out by the subclass (gridType: its layout; getContainerView:
 * where each grid goes). The pair holds the cells of both grids: each cell call goes to the grid
 * that has the cell.
 */
abstract class BaseGridPairTorbeTixVideoComponent(
    val gridConfigPair: Pair<GridConfig, GridConfig>,
    parentView: ViewGroup?,
    private val videoViewModel: BaseTorbeTixViewModel,
    private val featureViewModel: VideoCellViewModel,
    private val wakeupViewModel: WakeupViewModel
) : BaseTorbeTixVideoComponent(parentView) {

    /** The layout of the pair. */
    abstract val gridType: Int

    abstract fun getContainerView(onPrimary: Boolean): ViewGroup

    val primaryGrid: GridTorbeTixVideoComponent by lazy {
        GridTorbeTixVideoComponent(gridConfigPair.first, getContainerView(true), videoViewModel, featureViewModel, wakeupViewModel)
    }

    val secondaryGrid: GridTorbeTixVideoComponent by lazy {
        GridTorbeTixVideoComponent(gridConfigPair.second, getContainerView(false), videoViewModel, featureViewModel, wakeupViewModel)
    }

    private val grids: List<GridTorbeTixVideoComponent>
        get() = listOf(primaryGrid, secondaryGrid)

    override fun getLayoutId(): Int = gridType

    /** The grids set up their own cells as they attach. */
    override fun setupCells() {
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        grids.forEach { registerComponent(it) }
    }

    override fun hasCell(cellId: Int): Boolean = grids.any { it.hasCell(cellId) }

    override fun getCellIds(): IntArray = grids.flatMap { it.getCellIds().toList() }.toIntArray()

    override fun getCellComponent(cellId: Int): TorbeTixComponent? =
        grids.firstNotNullOfOrNull { it.getCellComponent(cellId) }

    override fun forCells(cellId: Int, action: (TorbeTixComponent) -> Unit) {
        grids.forEach { it.forCells(cellId, action) }
    }

    /** The locator of the grid that has the cell follows the cell's place. */
    fun updateCellLocatorPosition(cellIndex: Int) {
        grids.filter { it.hasCell(cellIndex) }.forEach { it.refreshLocator() }
    }

    /** The grid that has the cell shows it alone (amplified). */
    fun switchMultiSensorAmplify(cellIndex: Int) {
        grids.filter { it.hasCell(cellIndex) }.forEach { it.showCellPage(cellIndex) }
    }
}
