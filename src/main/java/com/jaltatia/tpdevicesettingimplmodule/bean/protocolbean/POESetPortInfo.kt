/*
 * Request passing "set" to Method, with POEPort entries keyed by string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class POESetPortInfo(
    val poe: Map<String, POEPort>? = null
) : Method("set")
