package com.jaltatia.tprobotimplmodule.bean.protocolbean

import json.JsonKeyName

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
