package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * 第三方通话配置请求参数
 */
data class ThirdCallConfigReqBean(
    val deviceId: String,        // 主设备id
    val channelId: Int,          // 子通道id
)
