/*
 * Parses replies shaped wlan → wifi_roaming → roaming details; absent layers stay null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiRoamingResBean(
    val wlan: WifiRoamingBean? = null
)
