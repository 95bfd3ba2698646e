/*
 * Carries two flags: whether the terminal is bound, and whether binding is enabled.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class TerminalBindFeatureStatusResponseBean (
    val terminalBound: Boolean,
    val bindFeatureEnabled: Boolean
)
