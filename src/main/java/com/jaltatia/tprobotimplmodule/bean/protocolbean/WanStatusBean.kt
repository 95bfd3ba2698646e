package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//外网IP地址Bean
data class WanStatusBean(
    @SerializedName("ipaddr")
    val ipAddr: String? = null
)
