/*
 * Carries two UI flags for a chart card, one for refreshing and one for updating the chart, with
 * equality and hashing over both.
 */
package app.devicesetting.viewmodel

import tracelog.MethodTrace

class FlowCardUiState(
    val setRefreshing: Boolean = false, val updateChart: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlowCardUiState) return false

        if (setRefreshing != other.setRefreshing) return false
        if (updateChart != other.updateChart) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag maps to 1 or 0, so the hash is 31 times the refresh bit plus the chart bit:
        // both true gives 32, and only setRefreshing gives 31.
        var result = if (setRefreshing) 1 else 0
        result = 31 * result + if (updateChart) 1 else 0
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(108255)
        val sb =
            "FlowCardDataUIState(setRefreshing=${setRefreshing}, updateChart=${updateChart})"
        MethodTrace.exit(108255)
        return sb
    }


}
