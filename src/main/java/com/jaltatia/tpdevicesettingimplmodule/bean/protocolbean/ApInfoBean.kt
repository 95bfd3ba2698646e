/*
 * Access point record with four optional string fields defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ApInfoBean(
    val ap: String? = null,
    val ssid: String? = null,
    val status: String? = null,
    val key: String? = null
)
