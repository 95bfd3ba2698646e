/*
 * Wraps one non-null DoorBellCapabilityBean under the property ring, so the capability object sits
 * one level down in the decoded JSON. equals, hashCode and toString all delegate to that bean,
 * each bracketed by MethodTrace enter and exit calls with a shared id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DoorBellCapabilityRing(
    val ring : DoorBellCapabilityBean
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(49149)
        if (this === other) return true.also { MethodTrace.exit(49149) }
        if (other !is DoorBellCapabilityRing) return false.also { MethodTrace.exit(49149) }

        if (ring != other.ring) return false.also { MethodTrace.exit(49149) }

        MethodTrace.exit(49149)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(49142)
        // Equals the wrapped bean's hash, so a wrapper and its bean hash alike even though equals
        // keeps them apart.
        val result = ring.hashCode()
        MethodTrace.exit(49142)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(49139)
        val tmpStr = "DoorBellCapabilityRing(ring=$ring)"
        MethodTrace.exit(49139)
        return tmpStr
    }

}
