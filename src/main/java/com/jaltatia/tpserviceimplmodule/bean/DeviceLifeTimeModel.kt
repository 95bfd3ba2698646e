/*
 * Holds three device fields that default to empty strings and false, so an instance can be built
 * with no arguments. equals, hashCode and toString are written out over those three fields, and
 * each is bracketed by MethodTrace enter and exit calls.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class DeviceLifeTimeModel(
    val deviceId: String = "",
    val devBrand: String = "", // 设备品牌
    val isLifeTime: Boolean = false // 该设备是否为终身设备
) {
    init {
        MethodTrace.enter(14462)
        MethodTrace.exit(14462)
    }

    /**
     * Compares deviceId, then devBrand, then isLifeTime, and returns false at the first difference
     * after calling MethodTrace.exit.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(14509)
        if (this === other) {
            MethodTrace.exit(14509)
            return true
        }
        if (other !is DeviceLifeTimeModel) {
            MethodTrace.exit(14509)
            return false
        }

        if (deviceId != other.deviceId) {
            MethodTrace.exit(14509)
            return false
        }
        if (devBrand != other.devBrand) {
            MethodTrace.exit(14509)
            return false
        }
        if (isLifeTime != other.isLifeTime) {
            MethodTrace.exit(14509)
            return false
        }

        MethodTrace.exit(14509)
        return true
    }

    /**
     * Combines the fields with the 31 multiplier; the strings are non-null, so they need no null
     * guard, and the flag adds 1 or 0.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14502)
        var result = deviceId.hashCode()
        result = 31 * result + devBrand.hashCode()
        result = 31 * result + (if (isLifeTime) 1 else 0)
        MethodTrace.exit(14502)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(14497)
        val stringBuilder = "DeviceLifeTimeModel(deviceId=$deviceId, devBrand=$devBrand, isLifeTime=$isLifeTime)"
        MethodTrace.exit(14497)
        return stringBuilder
    }
}
