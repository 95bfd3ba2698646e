/*
 * Holds one port's enable, power and priority values as optional strings, left null when absent.
 * They are compared, hashed and printed field by field, with MethodTrace bracketing each method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class POEPort(
    val enable: String? = null,
    val power: String? = null,
    val priority: String? = null
){
    /**
     * Strings compare by content in the order enable, power, priority, stopping at the first
     * difference, and MethodTrace.end runs before every return.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63450)
        if (this === other) {
            MethodTrace.end(63450)
            return true
        }
        if (other !is POEPort) {
            MethodTrace.end(63450)
            return false
        }

        if (enable != other.enable)
            {
                MethodTrace.end(63450);return false}
        if (power != other.power)
            {
                MethodTrace.end(63450);return false}
        if (priority != other.priority)
            {
                MethodTrace.end(63450);return false}

        MethodTrace.end(63450)
        return true
    }

    /**
     * For enable=null, power="0" and priority=null, the steps give 0, then 31*0+48=48 because
     * "0".hashCode() is 48, then 31*48=1488.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(63442)
        var result = enable?.hashCode() ?: 0
        result = 31 * result + (power?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        MethodTrace.end(63442)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63433)
        val sb = "POEPort(enable=$enable" +
                ", power=$power" +
                ", priority=$priority)"
        MethodTrace.end(63433)
        return sb
    }
}
