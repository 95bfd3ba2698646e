package com.jaltatia.tpserviceimplmodule.bean

/**
 * 检测开关服务Response
 */
data class CheckDevDetStatusResponse(
    val isDetectOpen: Boolean = false,
    val isHighlightOpen: Boolean = false,
    val isMsgPushOpen: Boolean = false
)
