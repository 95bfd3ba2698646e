package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * 格式化状态
 */
data class FormatStatusBean(

    /**
     * 格式化结果
     */
    val result: String? = null,

    /**
     * 格式化百分比
     */
    val percent: Int? = null
)
