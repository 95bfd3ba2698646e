/*
 * Immutable UI state posted by MineToolFlowRemindViewModel; only toString is overridden, so
 * data-class equality over updateSwitch still applies.
 */
package mine.tool

import tracelog.MethodTrace

data class MineToolFlowRemindUiModel(
    val updateSwitch: Boolean = false
){
    override fun toString(): String {
        MethodTrace.enter(29638)
        val stringValue = "MineToolFlowRemindUIModel(updateSwitch=$updateSwitch)"
        MethodTrace.exit(29638)
        return stringValue
    }
}
