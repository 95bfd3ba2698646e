/*
 * Builds a get request; Gson writes the unannotated field under the key "wlan".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiRoamingGet(
    val wlan: CommonGetBean? = null
): Method("get")
