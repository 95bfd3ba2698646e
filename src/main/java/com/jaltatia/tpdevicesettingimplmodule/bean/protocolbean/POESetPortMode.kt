/*
 * Request passing "set" to Method, with PortManage entries keyed by string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class POESetPortMode(
    val poe: Map<String, PortManage>? = null
) : Method("set")
