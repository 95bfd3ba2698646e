/*
 * Gson-mapped wrapper whose one field, wan_status, defaults to null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetWork(
    @SerializedName("wan_status")
    val wanStatus: WanStatus? = null
)
