package com.jaltatia.media.common

/**
 * 智能框绘制颜色
 * 默认绿色
 */
internal val SMART_BOX_COLOR_GREEN = RGBA(0.141f, 0.702f, 0.329f, 1f)

/**
 * 保护区域
 */
internal const val TYPE_DETECTION_REGION = 0x14
