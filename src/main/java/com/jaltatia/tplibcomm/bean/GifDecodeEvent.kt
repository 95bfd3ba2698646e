/*
 * Pairs a GIF decode action type with an optional bean, defaulting to CANCEL with no bean.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

/**
 * GIF解码动作Event
 */
data class GifDecodeEvent(val eventType: GifDecodeEventType = GifDecodeEventType.CANCEL, val bean: GifDecodeBean? = null) {
    init {
        MethodTrace.enter(54607)
        MethodTrace.exit(54607)
    }
}
