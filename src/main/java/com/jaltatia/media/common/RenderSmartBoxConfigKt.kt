package com.jaltatia.media.common

/**
 * 所有事件类型
 */
internal const val EVENT_ALL_TYPE = 0x7FFFFFFF

/**
 * RGBA 中 A 的默认值
 */
internal const val DEFAULT_FILL_COLOR_ALPHA = 0.12f
