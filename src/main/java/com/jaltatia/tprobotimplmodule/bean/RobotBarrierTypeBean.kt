/*
 * Pairs a BarrierType with a selected flag, defaulting to unselected OBSTACLE, and defines
 * equality and hashing over both fields.
 */
package com.jaltatia.tprobotimplmodule.bean

import barrier.BarrierType
import tracelog.MethodTrace

data class RobotBarrierTypeBean(
    var isSelect:Boolean = false,
    var barrierType:BarrierType = BarrierType.OBSTACLE
) {
    init {
        MethodTrace.enter(9685)
        MethodTrace.exit(9685)
    }

    /**
     * Unlike hashCode and toString, this method makes no trace calls; equal beans need the same
     * isSelect and barrierType.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RobotBarrierTypeBean) {
            return false
        }
        if (isSelect != other.isSelect) {
            return false
        }
        if (barrierType != other.barrierType) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(9718)
        // Seeds the hash with 1 for selected and 0 otherwise before mixing in barrierType, so a
        // selected bean hashes to 31 + barrierType.hashCode().
        var result = if (isSelect) 1 else 0
        result = 31 * result + barrierType.hashCode()
        MethodTrace.exit(9718)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(9716)
        var str= "RobotBarrierTypeBean(isSelect=$isSelect, barrierType=$barrierType)"
        MethodTrace.exit(9716)
        return str
    }


}
