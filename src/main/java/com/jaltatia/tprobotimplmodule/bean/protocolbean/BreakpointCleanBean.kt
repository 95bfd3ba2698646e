/*
 * Carries the breakpoint-clean setting, where the battery_goal JSON key maps to batteryGoal.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BreakpointCleanBean (
    var enabled:String? = null,
    @SerializedName("battery_goal")
    var batteryGoal:Int? = null,
)
