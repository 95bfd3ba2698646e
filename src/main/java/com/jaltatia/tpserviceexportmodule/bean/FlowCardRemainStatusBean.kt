/*
 * Holds package status flags and a remaining day count, all defaulting to false or 0.0.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class FlowCardRemainStatusBean(
    val isHasUnlimitedPackage: Boolean = false,
    val isRemainingDayWarning: Boolean = false,
    val remainingDay: Double = 0.0,
    val isHasLifeTimePackage: Boolean = false,
)
