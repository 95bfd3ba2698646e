/*
 * Battery query request that passes "get" to the Method superclass, wrapping a CommonGetBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BatteryGet(
    val battery: CommonGetBean
) : Method("get")
