package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 请求获取设置的响应结果
 */
data class LoadSettingResBean(
    @SerializedName("device_info")
    val deviceInfo: DeviceInfoBean? = null,
    val network: NetworkBean? = null,
    @SerializedName("robot_control")
    val robotControl: RobotControlBean? = null
)
