/*
 * Holds one optional enabled value, kept as a string rather than a boolean, and left null unless
 * set.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class IntelligentResweepBean(
    var enabled: String? = null
)
