package com.jaltatia.tpdevicesettingimplmodule.bean

// 检查设备时光小型化开关状态响应数据
data class CheckDevTimeMiniatureStatusResponse(
        val isTimeMiniatureOpen: Boolean? = null,
        val isMsgPushOpen: Boolean? = null
)
