package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import jsonkey.JsonKeyName

//普通协议参数模型
data class CloudCommonParams(
    @JsonKeyName("deviceId")
    val deviceId: String? = null
)
