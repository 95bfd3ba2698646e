package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * Both lists default to null when left unset.
 */
data class CommonGetBean(
    val name: List<String>? = null,
    val table: List<String>? = null
)
