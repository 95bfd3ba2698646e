/*
 * Pairs the display text with a flag telling whether it was truncated.
 */
package com.jaltatia.devicedetailimplmodule.bean

import tracelog.MethodTrace

data class EllipsizeResult(val text: CharSequence, val truncated: Boolean) {
    init {
        MethodTrace.enter(20995)
        MethodTrace.exit(20995)
    }
}
