/*
 * Holds one optional integer mode, null when no value is supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BlankPeriodModeBean(
    val mode: Int? = null
)
