package com.jaltatia.tpplayexport.bean.protocolbean

/**
 * @Type 获取PTZ状态的响应bean
 */
internal data class GetPTZStatusData(
        val ptz: PTZData? = null
)
