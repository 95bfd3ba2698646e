/*
 * Holds five optional numeric strings, one per level from close to extreme, and turns them into a
 * five-slot DoubleArray in that same order.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.toDoubleSafe
import tracelog.MethodTrace

data class RespPlaybackEachDayRecordSizeBean(
    val close: String? = null,
    val low: String? = null,
    val medium: String? = null,
    val high: String? = null,
    val extreme: String? = null
) {
    fun toDoubleArray(): DoubleArray {
        MethodTrace.enter(71747)
        val res = DoubleArray(5)
        // A null field skips parsing and stores 0.0, so low = "2.5" with all else null gives [0.0,
        // 2.5, 0.0, 0.0, 0.0].
        res[0] = close?.let { it.toDoubleSafe() } ?: 0.0
        res[1] = low?.let { it.toDoubleSafe() } ?: 0.0
        res[2] = medium?.let { it.toDoubleSafe() } ?: 0.0
        res[3] = high?.let { it.toDoubleSafe() } ?: 0.0
        res[4] = extreme?.let { it.toDoubleSafe() } ?: 0.0
        MethodTrace.exit(71747)
        return res
    }
}
