/*
 * Gson-mapped plan setting holding an enabled flag and the greeter_plan_1 value, both nullable
 * strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespGreeterPlan(
    val enabled: String?,
    @SerializedName("greeter_plan_1")
    val greeterPlan1: String?
)
