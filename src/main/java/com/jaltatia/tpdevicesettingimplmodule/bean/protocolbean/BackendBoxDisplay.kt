/*
 * Holds one optional string enabled flag that defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BackendBoxDisplay(
    val enabled: String? = null
)
