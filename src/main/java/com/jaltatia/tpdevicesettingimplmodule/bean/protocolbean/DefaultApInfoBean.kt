/*
 * Holds an access point's key, SSID and channel, each nullable and null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DefaultApInfoBean(
    val key: String? = null,
    val ssid: String? = null,
    val channel: String? = null
)
