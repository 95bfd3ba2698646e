/*
 * Holds an on/off flag and an integer gain, defaulting to false and 0, with hand-written equals,
 * hashCode and toString. Only hashCode and toString call MethodTrace; equals does not.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class WideDynamicInfo(var enable: Boolean = false, var gain: Int = 0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WideDynamicInfo) return false

        if (enable != other.enable) return false
        if (gain != other.gain) return false

        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31290)
        // The flag counts as 1 or 0, and Int.hashCode() is the value itself. So enable=true,
        // gain=5 gives 31*1+5 = 36.
        var result = if (enable) 1 else 0
        result = 31 * result + gain.hashCode()
        MethodTrace.exit(31290)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31280)
        val string = "WideDynamicInfo(enable=$enable, gain=$gain)"
        MethodTrace.exit(31280)
        return string
    }
}
