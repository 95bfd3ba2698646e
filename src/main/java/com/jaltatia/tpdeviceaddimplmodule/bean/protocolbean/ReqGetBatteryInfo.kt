/*
 * Serialises a nullable BatteryInfo under JSON key power, passing "do" to Method.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetBatteryInfo(
    @field:SerializedName("power")
    val testerPower: BatteryInfo?) : Method("do")
