package com.jaltatia.media.common

import tracelog.MethodTrace

/**
 * 智能框配置
 * [enable] 是否启用智能框，默认值 true
 * [eventDataFilter] 智能框事件数据过滤器，将不满足的智能框过滤掉，默认全部展示
 * [borderColor] 智能框边框颜色，默认返回 null
 * [enableFrameWarning] 是否开启智能框画面告警，默认值 false
 *
 */
data class RenderSmartBoxConfig(
    val enable: Boolean = true,
    val eventDataFilter: (data: SmartData) -> Boolean = { true },
    val borderColor: (data: SmartData) -> RGBA? = { null },
    val enableFrameWarning: Boolean = false
){
    // checkSmartDataEnable applies only eventDataFilter; enable and borderColor play no part in
    // that check, so callers must test enable themselves.
    init {
        MethodTrace.enter(51043)
        MethodTrace.exit(51043)
    }
    /**
     * 根据配置，对 SmartData 检查是否启用
     */
    fun checkSmartDataEnable(data: SmartData): Boolean = eventDataFilter(data)

}
