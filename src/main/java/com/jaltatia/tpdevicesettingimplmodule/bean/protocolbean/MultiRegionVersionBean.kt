/*
 * Holds an optional forbidAppList of strings, keyed by property name, defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class MultiRegionVersionBean(
    val forbidAppList: List<String>? = null
)
