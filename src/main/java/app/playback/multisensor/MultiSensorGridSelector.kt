/*
 * Tracks which cells belong to each of two grids for a multi-sensor device and which cell is
 * selected. setDevicePlayConfig numbers the cells from the device's channel pair. The currentIndex
 * setter records whether the selection falls in the first grid. The landscape-only checks compare
 * indexes against the grid that is not selected.
 */
package app.playback.multisensor

import app.device.DeviceInfo2
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/**
 * 多码流分屏选择器
 */
class MultiSensorGridSelector {
    // 横屏时的第一个和第二个grid的cells
    var firstGridCells = intArrayOf()
        private set
    var secondGridCells = intArrayOf()
        private set


    // 当前选中的cell，同时更新其是否在第一个grid
    var currentIndex = 0
        set(currentIndex) {
            // inFirstGrid is computed only when currentIndex is set, so the grids must be
            // configured first; with empty arrays every index gives false.
            MethodTrace.enter(54446)
            field = currentIndex
            inFirstGrid = firstGridCells.contains(currentIndex)
            MethodTrace.exit(54446)
        }
    var inFirstGrid = true // 当前选中的cell是否在第一个grid
        private set
    /**
     * Starts at -1; safeIndex passes it through unless it lies in the unselected landscape grid.
     */
    var pendingIndex = -1

    init {
        MethodTrace.enter(54428)
        MethodTrace.exit(54428)
    }

    val safeIndex: Int
        get() {
            MethodTrace.enter(54506)
            // pendingIndex在横屏未选中的grid中时返回-1，否则返回pendingIndex
            val safeIndex = if (isValidCell(pendingIndex)) -1 else pendingIndex
            MethodTrace.exit(54506)
            return safeIndex
        }

    fun getFirstGridLastIndex(): Int {
        MethodTrace.enter(54431)
        // An empty grid falls back to 0 here, and to 1 for the second grid.
        val index = if (firstGridCells.isNotEmpty()) firstGridCells.last() else 0
        MethodTrace.exit(54431)
        return index
    }

    fun getSecondGridLastIndex(): Int {
        MethodTrace.enter(54439)
        val index = if (secondGridCells.isNotEmpty()) secondGridCells.last() else 1
        MethodTrace.exit(54439)
        return index
    }

    val allCells: IntArray
        get() {
            MethodTrace.enter(54456)
            // The first grid's cells come before the second grid's.
            val allCells = firstGridCells + secondGridCells
            MethodTrace.exit(54456)
            return allCells
        }

    val isLandscape: Boolean
        get() {
            MethodTrace.enter(54510)
            val context = BaseApplication.getContext()
            val isLandscape = TPScreenUtils.isLandscape(context)
            MethodTrace.exit(54510)
            return isLandscape
        }


    // 横屏时cell是否在当前未选中的grid中
    fun isValidCell(curIndex: Int): Boolean {
        MethodTrace.enter(54499)
        // Portrait has no unselected grid, so no cell counts as being in it.
        if (!isLandscape) {
            MethodTrace.exit(54499)
            return false
        }
        val cells = if (inFirstGrid) secondGridCells else firstGridCells

        val result = cells.contains(curIndex)
        MethodTrace.exit(54499)
        return result
    }

    fun isLastCell(currentIndex: Int): Boolean {
        MethodTrace.enter(54494)
        // Portrait always checks the second grid, even when the selection is in the first.
        val cells = if (isLandscape && inFirstGrid) firstGridCells else secondGridCells

        val result = (cells.isNotEmpty() && currentIndex == cells.last())
        MethodTrace.exit(54494)
        return result
    }

    // 根据设备的通道配置生成两个grid的cell index
    fun setDevicePlayConfig(deviceForPlay: DeviceInfo2) {
        MethodTrace.enter(54477)
        // A null channel pair leaves both arrays as they were.
        deviceForPlay.channelRatioPair?.let { channelRatioPair ->
            val firstGridCellNum = channelRatioPair.first.size
            firstGridCells = IntArray(firstGridCellNum) { i -> i }
            // Example: 3 first-ratio entries and 2 second-ratio entries give first cells [0,1,2]
            // and second cells [3,4]; numbering continues across the grids.
            secondGridCells = IntArray(channelRatioPair.second.size) { i -> firstGridCellNum + i }
        }
        MethodTrace.exit(54477)
    }

    companion object {
        init {
            MethodTrace.enter(54514)
            MethodTrace.exit(54514)
        }
    }
}
