/*
 * Gson-mapped response holding wait_time, which defaults to 0 when built without it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UpdatePluginsRes(
    @SerializedName(value = "wait_time")
    val waitTime: Int = 0
)
