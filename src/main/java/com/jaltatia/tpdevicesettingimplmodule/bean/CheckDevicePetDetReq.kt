package com.jaltatia.tpdevicesettingimplmodule.bean

// 检查设备宠物检测状态请求数据
data class CheckDevicePetDetReq(
        val deviceId: String,
        val channelId: Int
)
