/*
 * Command body that passes "set" to Method and carries a required battery request.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BatterySet(
    val battery: BatteryReqBean
) : Method("set")
