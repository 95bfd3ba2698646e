package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The "power" key maps to testerPower; sent as a "do" method request.
 */
data class ReqGetBatteryInfo(
    @field:JsonKeyName("power")
    val testerPower: BatteryInfo?) : Method("do")
