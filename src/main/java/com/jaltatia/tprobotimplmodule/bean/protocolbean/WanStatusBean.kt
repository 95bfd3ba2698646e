package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

//外网IP地址Bean
data class WanStatusBean(
    @c_2("ipaddr")
    val ipAddr: String? = null
)
