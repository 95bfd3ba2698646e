/*
 * Holds mutable lists of names and tables, each null until set, keyed by field name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CommonGetBean(
    val name: MutableList<String>? = null,
    val table: MutableList<String>? = null
)
