package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

//普通协议参数模型
data class CloudCommonParams(
    @JsonKeyName("deviceId")
    val deviceId: String? = null
)
