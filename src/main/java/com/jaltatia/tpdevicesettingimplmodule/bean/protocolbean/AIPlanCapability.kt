/*
 * Gson maps the JSON key plan_num to planNum, which may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AIPlanCapability(
    @SerializedName("plan_num")
    val planNum:Int?
)
