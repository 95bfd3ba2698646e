/*
 * Gson-mapped holder of one optional type string, null when not sent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class NetworkTypeBean(
    val type: String? = null
)
