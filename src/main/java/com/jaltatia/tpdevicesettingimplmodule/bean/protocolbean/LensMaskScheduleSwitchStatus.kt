/*
 * Reads the "lens_mask" status response to tell whether one sensor's schedule counts as enabled.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LensMaskScheduleSwitchStatus(
    @SerializedName("lens_mask")
    val lensMaskScheduleSwitchStatus: Map<String?, LensMaskStatusInfo?>? = null
){
    fun isLensMaskScheduleSwitchStatusEnable(sensorName: String):Boolean{
        MethodTrace.enter(56637)
        // Only an explicit "off" gives false; a missing sensor or null value counts as enabled.
        val isLensMaskScheduleSwitchStatusEnable = lensMaskScheduleSwitchStatus?.get(sensorName)?.scheduleEnable != "off"
        MethodTrace.exit(56637)
        return isLensMaskScheduleSwitchStatusEnable
    }
}
