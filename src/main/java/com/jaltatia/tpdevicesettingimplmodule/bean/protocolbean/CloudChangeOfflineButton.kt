package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

//设备云平台offlinebutton开关模型
data class CloudChangeOfflineButton(
    @JsonKeyName("deviceId")
    val deviceId: String? = null,

    @JsonKeyName("enabled")
    val enabled: Boolean
)
