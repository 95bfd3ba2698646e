/*
 * Passes "get" to Method and carries an optional wlan bean of type CommonGetBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WifiGet(
    val wlan: CommonGetBean? = null
) : Method("get")
