package com.jaltatia.tpdevicesettingimplmodule.bean

// 检查设备时光小型化开关状态请求数据
data class CheckDeviceTimeMiniatureReq(
        val deviceId: String,
        val channelId: Int
)
