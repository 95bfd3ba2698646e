/*
 * Request body carrying a battery type as a string, with no default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BatteryInfoReqBean(
    val type: String
)
