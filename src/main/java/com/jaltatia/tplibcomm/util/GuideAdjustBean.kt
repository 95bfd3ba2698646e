package com.jaltatia.tplibcomm.util

/**
 * 各属性可为负值
 */
data class GuideAdjustBean(
    var left: Int = 0,
    var right: Int = 0,
    var top: Int = 0,
    var bottom: Int = 0
)
