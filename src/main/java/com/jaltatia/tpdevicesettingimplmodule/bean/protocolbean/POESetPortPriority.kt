/*
 * Holds an optional map of POEPort entries keyed by string, built on Method with "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class POESetPortPriority(
    val poe: Map<String, POEPort>? = null
) : Method("set")
