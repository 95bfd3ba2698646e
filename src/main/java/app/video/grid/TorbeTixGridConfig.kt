package app.video.grid

import android.graphics.Point

data class TorbeTixGridConfig(
    val firstCellIndex: Int = 0,
    val gridColumn: Int = 1,
    val gridRow: Int = 1,
    val selectable: Boolean = true,
    var amplifiedCellIndex: Int = -1,
    var hasGridsMargin: Boolean = false
) {

    /**
     * Example: 3 columns by 2 rows gives 6 cells.
     */
    val cellCount: Int
        get() = gridColumn * gridRow

    // column span of each cell; 1 while a cell is amplified
    val columnSpan: Int
        get() = if (matchesAmplifiedCell()) 1 else gridColumn.coerceAtLeast(1)

    // row span of each cell; 1 while a cell is amplified
    val rowSpan: Int
        get() = if (matchesAmplifiedCell()) 1 else gridRow.coerceAtLeast(1)

    /**
     * -1 means no amplified cell. A null cell asks whether any cell is amplified.
     */
    fun matchesAmplifiedCell(cell: Int? = null): Boolean {
        return if (cell == null || amplifiedCellIndex == -1) {
            amplifiedCellIndex != -1
        } else {
            cell == amplifiedCellIndex
        }
    }

    fun matchesCell(cell: Int?): Boolean {
        // A single-cell grid also matches a null cell or firstCellIndex.
        return (cellCount == 1 && (cell == null || cell == firstCellIndex)) || matchesAmplifiedCell(cell)
    }

    fun toGridPoint(cellIndex: Int): Point {
        val gridIndex = toGridIndex(cellIndex)
        // Example: 3x2 grid, firstCellIndex 4, cellIndex 9 gives gridIndex 5 and Point(2, 1). An
        // amplified cell gives Point(0, 0).
        return Point(gridIndex % columnSpan, gridIndex / columnSpan)
    }

    fun toGridIndex(cellIndex: Int): Int {
        return if (matchesAmplifiedCell(cellIndex)) 0 else cellIndex - firstCellIndex
    }

    // The grid components (gridconfig.GridConfig) read the config by these names: the amplified
    // cell is the one page shown alone, and -1 shows the whole grid.
    val firstIndex: Int
        get() = firstCellIndex

    val rowCount: Int
        get() = gridRow

    val columnCount: Int
        get() = gridColumn

    val isTouchEnabled: Boolean
        get() = selectable

    val page: Int
        get() = amplifiedCellIndex

    fun setSelectedIndex(index: Int) {
        amplifiedCellIndex = index
    }

    fun isGridEnabled(): Boolean = matchesAmplifiedCell()

    fun isCellEnabled(cellIndex: Int): Boolean = matchesAmplifiedCell(cellIndex)

    fun isSingleMode(): Boolean = matchesCell(null)

    fun isCellLocatable(cellIndex: Int): Boolean = matchesCell(cellIndex)

    fun getCellOrigin(cellIndex: Int): Point = toGridPoint(cellIndex)

    fun getDefaultCellIndex(): Int = if (amplifiedCellIndex != -1) amplifiedCellIndex else firstCellIndex

    // The grid pairs (BaseGridPairTorbeTixVideoComponent) size a grid's window by its columns and
    // rows as shown, and open a default config (its first cell shown alone) on the whole grid.
    fun widthRatio(): Int = columnSpan

    fun heightRatio(): Int = rowSpan

    fun isDefault(): Boolean = amplifiedCellIndex == firstCellIndex

    /** The cell shown alone; -1 shows the whole grid. */
    fun setSpan(cellIndex: Int) {
        amplifiedCellIndex = cellIndex
    }
}
