package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 请求获取的配置
 */
data class LoadSettingGet(
    @JsonKeyName("device_info")
    val deviceInfo: CommonGetBean? = null,
    val network: CommonGetBean? = null,
    @JsonKeyName("robot_control")
    val robotControl: CommonGetBean? = null
) : Method("get")
