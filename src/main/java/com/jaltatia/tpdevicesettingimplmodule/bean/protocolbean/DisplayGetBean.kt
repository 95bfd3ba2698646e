/*
 * Holds an optional name in a data class, null when not given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DisplayGetBean(
    val name: String? = null,
)
