/*
 * Wraps a response validity flag that arrives as a string; only "1" counts as valid.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class BatteryInfoVaildResponseBean(val valid: String) {
    fun isBatteryInfoVaild(): Boolean {
        MethodTrace.enter(44100)
        val result = valid == "1"
        MethodTrace.exit(44100)
        return result
    }
}
