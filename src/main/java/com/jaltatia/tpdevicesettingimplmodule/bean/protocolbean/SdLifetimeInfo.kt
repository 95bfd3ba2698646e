/*
 * Holds a lifetime percentage as text, null when it is not sent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class SdLifetimeInfo(
    val percentage: String? = null
)
