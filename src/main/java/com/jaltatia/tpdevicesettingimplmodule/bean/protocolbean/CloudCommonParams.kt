package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//普通协议参数模型
data class CloudCommonParams(
    @SerializedName("deviceId")
    val deviceId: String? = null
)
