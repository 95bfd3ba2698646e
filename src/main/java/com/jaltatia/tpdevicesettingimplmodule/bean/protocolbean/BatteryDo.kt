/*
 * Battery action request that passes "do" to the Method superclass constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BatteryDo(
    val battery: BatteryDoBean
) : Method("do")
