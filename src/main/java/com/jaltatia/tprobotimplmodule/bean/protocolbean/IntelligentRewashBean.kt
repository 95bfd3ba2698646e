/*
 * Holds one optional enabled value, stored as a string rather than a boolean, and null by default.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class IntelligentRewashBean(
    var enabled: String? = null
)
