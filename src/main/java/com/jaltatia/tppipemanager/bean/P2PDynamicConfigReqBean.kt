/*
 * Pairs a new and an old nullable P2PDynamicConfigReqInfoBean and defines the INVALID_CONFIG_VALUE
 * marker they share. Hand-written equals, hashCode and toString cover both halves and treat null
 * as a value, so two beans with both halves null are equal and hash to 0.
 */
package com.jaltatia.tppipemanager.bean

import tracelog.MethodTrace

/**
 * Used in place of every null field when a request is turned into a P2PDynamicConfigBean.
 */
const val INVALID_CONFIG_VALUE = -1

data class P2PDynamicConfigReqBean(val new: P2PDynamicConfigReqInfoBean?, val old: P2PDynamicConfigReqInfoBean?) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(43999)
        if (this === other) {
            MethodTrace.exit(43999)
            return true
        }

        if (other !is P2PDynamicConfigReqBean) {
            MethodTrace.exit(43999)
            return false
        }
        if (new != other.new) {
            MethodTrace.exit(43999)
            return false
        }

        return (old == other.old)
            .also { MethodTrace.exit(43999) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(43983)
        var result = new?.hashCode() ?: 0
        result = 31 * result + (old?.hashCode() ?: 0)
        MethodTrace.exit(43983)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(43972)
        val toReturn = "P2PDynamicConfigReqBean(" +
                "new=$new, " +
                "old=$old)"
        MethodTrace.exit(43972)
        return toReturn
    }
}
