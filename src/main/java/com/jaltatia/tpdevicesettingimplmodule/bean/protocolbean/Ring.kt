/*
 * Describes a ring by nullable volume, id and type, all null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class Ring(
    val volume: Int? = null,
    val id: String? = null,
    val type: Int? = null
)
