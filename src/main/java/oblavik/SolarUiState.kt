/*
 * Immutable set of three UI flags with hand-written value equality, so two states holding the same
 * flags compare equal and hash alike.
 */
package oblavik

import tracelog.MethodTrace

class SolarUiState(
    /** 是否设置刷新状态 */
    val setRefreshing: Boolean = false,
    /** 图表是否需要更新 */
    val updateChart: Boolean = false,
    /** 是否仅更新温度 */
    val onlyUpdateTemperature: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another SolarUiState can be equal, and then only when all three flags match.
        if (other !is SolarUiState) return false

        if (setRefreshing != other.setRefreshing) return false
        if (updateChart != other.updateChart) return false
        if (onlyUpdateTemperature != other.onlyUpdateTemperature) return false
        return true
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0 and is folded in with 31, e.g. only updateChart true gives
        // 31.
        var result = if (setRefreshing) 1 else 0
        result = 31 * result + (if (updateChart) 1 else 0)
        result = 31 * result + (if (onlyUpdateTemperature) 1 else 0)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(107040)
        val string = "OblaVikDataUIState(setRefreshing=$setRefreshing, updateChart=$updateChart, isOnlyUpdateTemperature=$onlyUpdateTemperature)"
        MethodTrace.exit(107040)
        return string
    }

}
