package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * The "power" key maps to testerPower; sent as a "do" method request.
 */
data class ReqGetBatteryInfo(
    @field:JsonKeyName("power")
    val testerPower: BatteryInfo?) : Method("do")
