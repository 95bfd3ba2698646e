/*
 * Holds two Int fields, soundAlarmType and soundAlarmTimes, both defaulting to 0, with
 * hand-written equals, hashCode and toString over both.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class SoundAlarmInfoBean(
    var soundAlarmType: Int = 0,
    var soundAlarmTimes: Int = 0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SoundAlarmInfoBean) return false

        if (soundAlarmType != other.soundAlarmType) return false
        if (soundAlarmTimes != other.soundAlarmTimes) return false

        return true
    }

    /**
     * For example, type 2 and times 3 give 31 * (31 * 0 + 2) + 3 = 65. Unlike equals, this method
     * makes MethodTrace calls.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(29715)
        var _hashCode = 0
        _hashCode = 31 * _hashCode + soundAlarmType.hashCode()
        _hashCode = 31 * _hashCode + soundAlarmTimes.hashCode()
        MethodTrace.exit(29715)
        return _hashCode
    }

    override fun toString(): String {
        MethodTrace.enter(29712)
        val string = StringBuilder()
        string.append("SoundAlarmInfoBean(")
        string.append("soundAlarmType=$soundAlarmType, ")
        string.append("soundAlarmTimes=$soundAlarmTimes")
        string.append(")")
        val res = string.toString()
        MethodTrace.exit(29712)
        return res
    }
}
