package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 请求获取的配置
 */
data class LoadSettingGet(
    @SerializedName("device_info")
    val deviceInfo: CommonGetBean? = null,
    val network: CommonGetBean? = null,
    @SerializedName("robot_control")
    val robotControl: CommonGetBean? = null
) : Method("get")
