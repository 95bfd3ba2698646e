/*
 * Wraps an optional WifiBean in a wlan field, with null when it is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiResBean (
    val wlan: WifiBean? = null
)
