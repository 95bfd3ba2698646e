/*
 * Builds a set request that reuses the reply's wlan → wifi_roaming nesting for updates.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiRoamingSet(
    val wlan: WifiRoamingBean? = null
): Method("set")
