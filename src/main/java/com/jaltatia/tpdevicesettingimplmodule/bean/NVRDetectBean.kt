/*
 * Defines shared integer constants for status codes, an item count and a seconds-to-milliseconds
 * factor. It also holds a private application instance that is fetched once.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

const val NO_LAYOUT_ID = -1

const val MILLIS_IN_SECOND = 1000

const val NVR_DETECT_ITEMS_COUNT = 12

const val STATUS_NONE = 0

const val STATUS_NORMAL = 1

const val STATUS_OPTIMIZABLE = 2

const val STATUS_ABNORMAL = 3

const val STATUS_DETECTING = 4

const val STATUS_INTERRUPT = 5

const val STATUS_UNDETERMINED = 6

const val CHANNEL_IP_CHANGED = 1

/**
 * Evaluated once, when this file's top-level properties are initialized.
 */
private val mContext: BaseApplication = run {
    MethodTrace.enter(21687)
    val context = BaseApplication.getInstance()
    MethodTrace.exit(21687)
    context
}
