package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 请求获取设置的响应结果
 */
data class LoadSettingResBean(
    @JsonKeyName("device_info")
    val deviceInfo: DeviceInfoBean? = null,
    val network: NetworkBean? = null,
    @JsonKeyName("robot_control")
    val robotControl: RobotControlBean? = null
)
