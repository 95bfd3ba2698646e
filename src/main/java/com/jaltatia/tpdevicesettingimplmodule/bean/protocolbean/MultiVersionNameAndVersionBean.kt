/*
 * Optional name and version pair; both default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class MultiVersionNameAndVersionBean(
    val name: String? = null,
    val version: Int? = null,
)
