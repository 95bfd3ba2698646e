/*
 * Passes "set" to Method and carries an optional WifiBean to send under wlan.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiSet(
    val wlan: WifiBean? = null
) : Method("set")
