/*
 * Holds four WAN status strings (IP, netmask, gateway, DNS), each defaulting to empty and mutable.
 * Because equals, hashCode and toString are written out by hand, Kotlin does not generate them,
 * but the data modifier still supplies copy and componentN. Each of these members calls
 * MethodTrace.enter and MethodTrace.exit with the same number around its work.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class WanStatusBean(
    var wanStatusIp: String = "",
    var wanStatusNetMask: String = "",
    var wanStatusGateWay: String = "",
    var wanStatusDNS: String = ""
) {
    init {
        MethodTrace.enter(31101)
        MethodTrace.exit(31101)
    }

    /**
     * Returns at the first field that differs. Each return path calls exit with the id passed to
     * enter, so any new branch must keep that pairing.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31196)
        if (this === other) {
            MethodTrace.exit(31196)
            return true
        }
        if (other !is WanStatusBean) {
            MethodTrace.exit(31196)
            return false
        }

        if (wanStatusIp != other.wanStatusIp) {
            MethodTrace.exit(31196)
            return false
        }
        if (wanStatusNetMask != other.wanStatusNetMask) {
            MethodTrace.exit(31196)
            return false
        }
        if (wanStatusGateWay != other.wanStatusGateWay) {
            MethodTrace.exit(31196)
            return false
        }
        if (wanStatusDNS != other.wanStatusDNS) {
            MethodTrace.exit(31196)
            return false
        }

        MethodTrace.exit(31196)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31180)
        // Folds the same four fields that equals compares, in declaration order, so equal beans
        // hash alike. For example, a default bean gives 0, since "".hashCode() is 0.
        var result = wanStatusIp.hashCode()
        result = 31 * result + wanStatusNetMask.hashCode()
        result = 31 * result + wanStatusGateWay.hashCode()
        result = 31 * result + wanStatusDNS.hashCode()
        MethodTrace.exit(31180)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31172)
        val string =
            "WanStatusBean(wanStatusIp=$wanStatusIp, wanStatusNetMask=$wanStatusNetMask" +
                    ", wanStatusGateWay=$wanStatusGateWay, wanStatusDNS=$wanStatusDNS)"
        MethodTrace.exit(31172)
        return string
    }
}
