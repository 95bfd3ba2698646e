/*
 * Wraps one optional Int handle, null by default, and traces each construction.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class KeyFrameRecvSlowConfig(
    val ifHandle: Int? = null
) {
    init {
        MethodTrace.begin(55761)
        MethodTrace.end(55761)
    }
}
