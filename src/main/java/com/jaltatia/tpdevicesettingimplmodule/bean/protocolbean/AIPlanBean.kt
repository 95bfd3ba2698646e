/*
 * Holds one nullable time string for an AI plan entry.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class AIPlanBean(
    val time:String?
)
