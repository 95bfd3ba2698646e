package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//设备云平台offlinebutton开关模型
data class CloudChangeOfflineButton(
    @SerializedName("deviceId")
    val deviceId: String? = null,

    @SerializedName("enabled")
    val enabled: Boolean
)
