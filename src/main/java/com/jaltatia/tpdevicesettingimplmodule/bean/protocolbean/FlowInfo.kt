package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * 流量使用数据
 */
data class FlowInfo(

    /**
     * 时间字符串
     */
    val date: String? = null,

    /**
     * 月份
     */
    val month: String? = null,

    /**
     * 流量
     */
    val flow: Double? = null
)
