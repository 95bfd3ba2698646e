/*
 * Shared status codes, item count, time unit and application context for NVR detection.
 */
package com.jaltatia.ipc.bean

import com.jaltatia.tplibcomm.app.BaseApplication

const val STATUS_NONE = 0
const val STATUS_NORMAL = 1//正常
const val STATUS_OPTIMIZABLE = 2//可优化
const val STATUS_INTERRUPT = 5//中断
/**
 * Code values are not ordered by severity.
 */
const val STATUS_ABNORMAL = 3//异常
const val STATUS_DETECTING = 4//检测中
const val STATUS_UNDETERMINED = 6
const val CHANNEL_IP_CHANGED = 1
const val NO_LAYOUT_ID = -1

const val NVR_DETECT_ITEMS_COUNT = 12
const val MILLIS_IN_SECOND = 1000
private val mContext = BaseApplication.instance
